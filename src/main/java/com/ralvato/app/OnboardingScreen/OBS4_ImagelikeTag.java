/*
 * Shows an onboarding question whose answers are pictures, laid out three to a row, and records
 * the one the user taps. The number of rows is the answer count divided by three and rounded up.
 * Each row is inflated from obs_imgpart4 and its slots are filled in list order through the shared
 * nImgcnt index, and every slot container is tagged with its answer's index. A tap writes that
 * answer's id against the question through the Room DAO, then hands over to
 * GeneralData.showOnboarding and finishes. Skip, close and back behave as on the two-picture style
 * poll.
 */
package com.ralvato.app.OnboardingScreen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.java.GeneralData;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OBS4_ImagelikeTag extends AppCompatActivity {


    LinearLayout tv_skip;
    TextView tv_count;
    /**
     * nCount is the number of answers, and stays 0 when "Answers" is absent; nImgcnt is the next
     * Answerlist index to place, shared by every row so that answers fill slots in list order
     * without repeats.
     */
    int nCount = 0, nImgcnt = 0;
    TextView tv_primarystyle;
    private List<OBS_Questionspojo> allist;
    private OBS_Questionspojo QuestionPojo;
    LinearLayout llay_inflatebody;
    private Context context;
    private ImageView img_close;
    private SessionManager sessionManager;
    private GeneralData gd;


    /**
     * Default to 0 when the Intent lacks "Notype" or "TotalQues"; both are read before GeneralData
     * is built so it receives the Intent values.
     */
    public int OnboardingType = 0;
    public int OnboardingQuestions = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obs_imageques);

        context = this;
        tv_count= findViewById(R.id.tv_count);
        tv_count.setText(getIntent().getStringExtra("Qno"));
        tv_skip = findViewById(R.id.tv_skip);
        tv_primarystyle= findViewById(R.id.tv_primarystyle);
        sessionManager = new SessionManager(context);
        img_close = findViewById(R.id.img_close);

        // Unchecked cast of the whole question list, which this screen only hands on to
        // GeneralData.
        allist= (List<OBS_Questionspojo>) getIntent().getSerializableExtra("List");

        if(getIntent().hasExtra("Notype")){
            OnboardingType = getIntent().getIntExtra("Notype", 0);
        }

        if(getIntent().hasExtra("TotalQues")){
            OnboardingQuestions = getIntent().getIntExtra("TotalQues", 0);
        }

        gd = new GeneralData(context, allist, OnboardingQuestions, OnboardingType);



        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing stores no answer; it clears the session's onboarding flag and calls
                // gotoNextScreen instead of showOnboarding.
                sessionManager.setOnboardQuestion(false);
                gd.gotoNextScreen();
                finish();
            }
        });

        // Each loop iteration below inflates one row and appends it to this container.
        llay_inflatebody= findViewById(R.id.llay_inflatebody);
        QuestionPojo= (OBS_Questionspojo) getIntent().getSerializableExtra("Question");


        // May be null; nCount then stays 0, row works out to 0 and no rows are built.
        final ArrayList<OBS_AnswerPojo> Answerlist =(ArrayList<OBS_AnswerPojo>) getIntent().getSerializableExtra("Answers");
        // Unlike the answers, "Question" is dereferenced at once and must be present.
        tv_primarystyle.setText(QuestionPojo.getName());

        if(Answerlist!=null)
            nCount = Answerlist.size();

        // Each inflated row layout holds exactly three answer slots.
        int nSpan = 3;
        //Number of full rows of three answers
        int row  = nCount / nSpan;

        //a partial row of leftover answers still needs a row of its own
        if(nCount % nSpan != 0){

            // Worked example: 7 answers give 7 / 3 = 2 full rows and a remainder of 1, so row
            // becomes 3; 6 answers give exactly 2 rows.
            row+=1;
        }

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skip advances to the next onboarding step without writing any answer.
                gd.showOnboarding();
                finish();

            }
        });

        // One iteration per row; only the last one can hold fewer than three answers.
        for(int i = 0; i < row; i++){
            LayoutInflater vi;
            vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row reaches the screen only through addView at the
            // end of this iteration.
            View v = vi.inflate(R.layout.obs_imgpart4, null);

            CircleImageView img_view1 = (CircleImageView) v.findViewById(R.id.img_view1);
            CircleImageView img_view2 = (CircleImageView) v.findViewById(R.id.img_view2);
            CircleImageView img_view3 = (CircleImageView) v.findViewById(R.id.img_view3);

            // The markers and captions are final so the click listeners can reach them; choosing a
            // slot shows its marker and hides its caption just before the screen finishes.
            final ImageView  img_start = v.findViewById(R.id.img_start);
            final ImageView img_center = v.findViewById(R.id.img_center);
            final ImageView img_end = v.findViewById(R.id.img_end);

            final TextView tv_intialtext= v.findViewById(R.id.tv_intialtext);
            final TextView tv_centertext= v.findViewById(R.id.tv_centertext);
            final TextView tv_endtext= v.findViewById(R.id.tv_endtext);

            // These containers take the click listeners and carry the answer index as their tag.
            RelativeLayout llay_view1 = v.findViewById(R.id.llay_view1);
            RelativeLayout llay_view2 = v.findViewById(R.id.llay_view2);
            RelativeLayout llay_view3 = v.findViewById(R.id.llay_view3);



            // The tag is read only on a tap, so setting it later in this iteration is enough; the
            // int tag is turned into text and parsed back as the Answerlist index, and that
            // answer's id is saved as the question's answer before moving on.
            llay_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(),
                            Answerlist.get(Integer.parseInt(""+view.getTag())).get_id());
                    img_start.setVisibility(View.VISIBLE);
                    tv_intialtext.setVisibility(View.GONE);
                    gd.showOnboarding();
                    finish();

                }
            });


            // Same as the first slot, for the middle position.
            llay_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(),
                            Answerlist.get(Integer.parseInt(""+view.getTag())).get_id());
                    img_center.setVisibility(View.VISIBLE);
                    tv_centertext.setVisibility(View.GONE);
                    gd.showOnboarding();
                    finish();
                }
            });

            // Same again for the third position; it is hidden on a last row with one or two
            // leftovers.
            llay_view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(),
                            Answerlist.get(Integer.parseInt(""+view.getTag())).get_id());
                    img_end.setVisibility(View.VISIBLE);
                    tv_endtext.setVisibility(View.GONE);
                    gd.showOnboarding();
                    finish();
                }
            });

            // Earlier rows always take the outer else and fill all three slots.
            if(i == row-1){
                // Equals nCount % nSpan; for example 8 answers give 8 - 2*3 = 2, so the last row
                // shows two slots, and a result of 0 means the last row is full and the all-three
                // branch runs.
                int left = nCount - (nCount/nSpan)*(nSpan);
                if(left == 1){
                    //item left out is 1 so show the only first item
                    llay_view2.setVisibility(View.GONE);
                    llay_view3.setVisibility(View.GONE);

                        // For 7 answers nImgcnt is 6 here, the single leftover answer.
                        OBS_AnswerPojo answerpojo =  Answerlist.get(nImgcnt);
                        // A value containing an http or https scheme anywhere is loaded as given;
                        // anything else is taken as a relative path and appended to the fixed base
                        // address. The placeholder shows while loading, the no-image drawable
                        // shows on failure, and dontAnimate skips Glide's transition.
                        if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                            Glide.with(context).
                                    load(answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view1);
                        }else{
                            Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view1);
                        }

                        // Records the index just drawn, so a tap stores this answer even though
                        // nImgcnt keeps advancing.
                        llay_view1.setTag(nImgcnt);
                        tv_intialtext.setText(answerpojo.getValue());
                        // Advances so the next slot or row takes the following answer.
                        nImgcnt++;



                } else if(left == 2){
                    //show the first and second element
                    //item left out is 2 so show the only first two items
                    llay_view3.setVisibility(View.GONE);

                        // Two leftovers: for 8 answers these are indices 6 and 7.
                        OBS_AnswerPojo answerpojo =  Answerlist.get(nImgcnt);
                        if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                            Glide.with(context).
                                    load(answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view1);
                        }else{
                            Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view1);
                        }

                        llay_view1.setTag(nImgcnt);
                        tv_intialtext.setText(answerpojo.getValue());
                        nImgcnt++;

                        // The second leftover goes into the middle slot; the third slot was hidden
                        // above and has no tag.
                        answerpojo =  Answerlist.get(nImgcnt);
                        if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                            Glide.with(context).
                                    load(answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view2);
                        }else{
                            Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view2);
                        }
                        // Same tagging as the first slot, with the index that was just advanced
                        // to.
                        llay_view2.setTag(nImgcnt);
                        tv_centertext.setText(answerpojo.getValue());
                        nImgcnt++;


                } else{
                    //show all three views

                        OBS_AnswerPojo answerpojo =  Answerlist.get(nImgcnt);
                        // Reached only when the answer count is a multiple of three, so the last
                        // row is filled like any full row.
                        if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                            Glide.with(context).
                                    load(answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view1);
                        }else{
                            Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view1);
                        }

                        // Tags and captions each slot the same way as the partial-row branches.
                        llay_view1.setTag(nImgcnt);
                        tv_intialtext.setText(answerpojo.getValue());
                        nImgcnt++;

                        answerpojo =  Answerlist.get(nImgcnt);
                        if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                            Glide.with(context).
                                    load(answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view2);
                        }else{
                            Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view2);
                        }
                        llay_view2.setTag(nImgcnt);
                        tv_centertext.setText(answerpojo.getValue());
                        nImgcnt++;

                        // Third consecutive answer of the row, for the end slot.
                        answerpojo =  Answerlist.get(nImgcnt);
                        if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                            Glide.with(context).
                                    load(answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view3);
                        }else{
                            Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                    placeholder(R.drawable.look_place_holder).
                                    error(R.drawable.no_image_available).
                                    dontAnimate().
                                    into(img_view3);
                        }
                        llay_view3.setTag(nImgcnt);
                        tv_endtext.setText(answerpojo.getValue());
                        nImgcnt++;

                }
            } else{




                    // Full row: three consecutive answers; for example the second row takes
                    // indices 3, 4 and 5.
                    OBS_AnswerPojo answerpojo =  Answerlist.get(nImgcnt);
                    if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                        Glide.with(context).
                                load(answerpojo.getImage()).
                                placeholder(R.drawable.look_place_holder).
                                error(R.drawable.no_image_available).
                                dontAnimate().
                                into(img_view1);
                    }else{
                        Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                placeholder(R.drawable.look_place_holder).
                                error(R.drawable.no_image_available).
                                dontAnimate().
                                into(img_view1);
                    }

                    // Tag is the index of the answer shown, read back by the slot's click
                    // listener.
                    llay_view1.setTag(nImgcnt);
                    tv_intialtext.setText(answerpojo.getValue());
                    nImgcnt++;

                    answerpojo =  Answerlist.get(nImgcnt);
                    if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                        Glide.with(context).
                                load(answerpojo.getImage()).
                                placeholder(R.drawable.look_place_holder).
                                error(R.drawable.no_image_available).
                                dontAnimate().
                                into(img_view2);
                    }else{
                        Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                placeholder(R.drawable.look_place_holder).
                                error(R.drawable.no_image_available).
                                dontAnimate().
                                into(img_view2);
                    }
                    llay_view2.setTag(nImgcnt);
                    tv_centertext.setText(answerpojo.getValue());
                    nImgcnt++;


                    // Last of the three; after it nImgcnt points at the first answer of the next
                    // row.
                    answerpojo =  Answerlist.get(nImgcnt);
                    if(answerpojo.getImage().contains("https://") || answerpojo.getImage().contains("http://")){
                        Glide.with(context).
                                load(answerpojo.getImage()).
                                placeholder(R.drawable.look_place_holder).
                                error(R.drawable.no_image_available).
                                dontAnimate().
                                into(img_view3);
                    }else{
                        Glide.with(context).load("https://www.styleshare.example/"+answerpojo.getImage()).
                                placeholder(R.drawable.look_place_holder).
                                error(R.drawable.no_image_available).
                                dontAnimate().
                                into(img_view3);
                    }
                    llay_view3.setTag(nImgcnt);
                    tv_endtext.setText(answerpojo.getValue());
                    nImgcnt++;

            }
            // Appends the filled row below the earlier ones, so rows appear in answer order.
            llay_inflatebody.addView(v);
        }

    }

    /**
     * Not calling super means the back button does nothing here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled during onboarding.
    }
}
