/*
 * Shows one onboarding style-poll question as two fixed pictures and records which one the user
 * taps. The question, its answers, the full question list and two counters come from the launching
 * Intent, and the list and counters are handed to GeneralData, which performs every move to a
 * later screen. Tapping a picture writes that answer's id against the question through the Room
 * DAO, shows that picture's poll marker, calls showOnboarding and finishes. Skip moves on without
 * saving an answer, and close clears the session's onboarding flag and calls gotoNextScreen
 * instead.
 */
package com.ralvato.app.OnboardingScreen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.GeneralData;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class OBS3_stylepoll extends AppCompatActivity {


    LinearLayout tv_skip;
    TextView tv_count;
    ImageView img_style1,img_style2;
    private ImageView img_poll1, img_poll2;
    TextView tv_primarystyle;
    /**
     * Full question list from the "List" extra; this screen only passes it to GeneralData.
     */
    private List<OBS_Questionspojo> allist;
    private OBS_Questionspojo QuestionPojo;
    LinearLayout llay_inflatebody;
    private Context context;

    /**
     * Both stay 0 unless the Intent carries "Notype" or "TotalQues".
     */
    public int OnboardingType = 0;
    public int OnboardingQuestions = 0;

    private SessionManager sessionManager;
    private ImageView img_close;
    private GeneralData gd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obs_stylepoll);

        context = this;
        tv_skip = findViewById(R.id.tv_skip);
        tv_count= findViewById(R.id.tv_count);
        img_style1= findViewById(R.id.img_style1);
        img_style2= findViewById(R.id.img_style2);
        img_poll1= findViewById(R.id.img_poll1);
        img_poll2= findViewById(R.id.img_poll2);
        tv_primarystyle= findViewById(R.id.tv_primarystyle);


        // Unchecked cast: the sender must put a Serializable list of OBS_Questionspojo under
        // "List".
        allist= (List<OBS_Questionspojo>) getIntent().getSerializableExtra("List");


        if(getIntent().hasExtra("Notype")){
            OnboardingType = getIntent().getIntExtra("Notype", 0);
        }

        if(getIntent().hasExtra("TotalQues")){
            OnboardingQuestions = getIntent().getIntExtra("TotalQues", 0);
        }

        // Built after both counters are read, so GeneralData gets the Intent values rather than
        // the defaults.
        gd = new GeneralData(context, allist, OnboardingQuestions, OnboardingType);
        sessionManager = new SessionManager(context);


        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing stores no answer; it clears the session flag and goes to gotoNextScreen
                // rather than showOnboarding.
                sessionManager.setOnboardQuestion(false);
                gd.gotoNextScreen();
                finish();
            }
        });

        tv_count.setText(getIntent().getStringExtra("Qno"));
        QuestionPojo= (OBS_Questionspojo) getIntent().getSerializableExtra("Question");
        // "Question" must be present, since getName is called on it directly.
        tv_primarystyle.setText(QuestionPojo.getName());

        final ArrayList<OBS_AnswerPojo> Answerlist =(ArrayList<OBS_AnswerPojo>) getIntent().getSerializableExtra("Answers");

        img_style1.setImageDrawable(getResources().getDrawable(R.drawable.img_heals));
        // The tag is the index into Answerlist that the click handler reads back, so picture one
        // answers with entry 0 and picture two with entry 1; Answerlist needs at least two
        // entries.
        img_style1.setTag(0);

        img_style2.setImageDrawable(getResources().getDrawable(R.drawable.img_flats));
        img_style2.setTag(1);

        img_style1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int tag is turned into text and parsed back as the list index, and that
                // answer's id is saved as this question's answer.
                RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(),
                        Answerlist.get(Integer.parseInt(""+view.getTag())).get_id());
                img_poll1.setVisibility(View.VISIBLE);
                gd.showOnboarding();
                finish();
            }
        });


        img_style2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //> The way of updating the question with the answer.
                RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(),
                        Answerlist.get(Integer.parseInt(""+view.getTag())).get_id());
                img_poll2.setVisibility(View.VISIBLE);
                gd.showOnboarding();
                finish();
            }
        });


        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip advances to the next onboarding step without writing anything to the
                // database.
                gd.showOnboarding();
                finish();

            }
        });

    }

    /**
     * Not calling super means the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled during onboarding.
    }
}
