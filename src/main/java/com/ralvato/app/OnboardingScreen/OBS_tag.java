/*
 * Shows one onboarding question whose answers appear as tappable tags, three to a row, built from
 * data passed in the launching Intent. onCreate reads the question, its answers, the full question
 * list and two counters from the extras, and builds a single GeneralData helper from them. The
 * close, skip and tag listeners all share that helper. Each tag stores its answer's list index as
 * its view tag. Tapping a tag saves that answer for the question in the Room database, highlights
 * the tag, calls gd.showOnboarding() and finishes the activity.
 */
package com.ralvato.app.OnboardingScreen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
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

public class OBS_tag extends AppCompatActivity {

    private Context context;
    LinearLayout tv_skip, llay_inflatebody;
    /**
     * nCount is replaced by the real answer count in onCreate. nImgcnt is the running index into
     * the answer list and goes up by one for each tag filled, so rows take answers in order.
     */
    int nCount = 8, nImgcnt = 0;
    private SessionManager sessionManager;
    private GeneralData gd;
    TextView tv_count, tv_primarystyle;
    ImageView img_close;
    private List<OBS_Questionspojo> allist;
    /**
     * These come from the "Notype" and "TotalQues" extras, default to 0 when absent, and are
     * passed to GeneralData with the full question list.
     */
    public int OnboardingType = 0, OnboardingQuestions = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obs_primarystyle_one);
        context = OBS_tag.this;
        tv_count = (TextView)findViewById(R.id.tv_count);
        sessionManager = new SessionManager(context);
        img_close = (ImageView)findViewById(R.id.img_close);
        // This is the whole question list, which only feeds GeneralData; the question shown on
        // this screen comes from the separate "Question" extra.
        allist = (List<OBS_Questionspojo>) getIntent().getSerializableExtra("List");
        OnboardingType = getIntent().getIntExtra("Notype",0);
        OnboardingQuestions = getIntent().getIntExtra("TotalQues",0);
        gd = new GeneralData(context,allist,OnboardingQuestions,OnboardingType);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session flag is cleared before moving on, so the close button drops out of
                // the question flow rather than asking the next question.
                sessionManager.setOnboardQuestion(false);
                gd.gotoNextScreen();
                finish();
            }
        });
        tv_primarystyle = (TextView) findViewById(R.id.tv_primarystyle);
        tv_count.setText(getIntent().getStringExtra("Qno"));
        final OBS_Questionspojo QuestionPojo = (OBS_Questionspojo) getIntent().getSerializableExtra("Question");
        final ArrayList<OBS_AnswerPojo> Answerlist= (ArrayList<OBS_AnswerPojo>) getIntent().getSerializableExtra("Answers");
        tv_primarystyle.setText(QuestionPojo.getName());
        // The row count and the size of the last row both come from this size.
        nCount=Answerlist.size();

        tv_skip = (LinearLayout) findViewById(R.id.tv_skip);
        llay_inflatebody = (LinearLayout) findViewById(R.id.llay_inflatebody);

        // Answers are laid out three per row
        int nRow = nCount / 3;
        // This is ceiling division: 7 answers give 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
        if (nCount % 3 != 0)
            nRow++;
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip moves on without writing any answer to the database.
                gd.showOnboarding();
                finish();
            }
        });
        // Each pass inflates one row and fills up to three tags, starting at nImgcnt.
        for (int i = 0; i < nRow; i++) {
            LayoutInflater layoutInflater1 = (LayoutInflater)
                    getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater1.inflate(R.layout.obs_inflatetagview, null);
            llay_inflatebody.addView(view);

            final LinearLayout llay_view1 = (LinearLayout) view.findViewById(R.id.llay_view1);
            final LinearLayout llay_view2 = (LinearLayout) view.findViewById(R.id.llay_view2);
            final LinearLayout llay_view3 = (LinearLayout) view.findViewById(R.id.llay_view3);

            final TextView tv_intialtext = (TextView) view.findViewById(R.id.tv_intialtext);
            final TextView tv_centertext = (TextView) view.findViewById(R.id.tv_centertext);
            final TextView tv_endtext = (TextView) view.findViewById(R.id.tv_endtext);

            llay_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // The Integer index set as the tag below is turned into a string and
                        // parsed back. That index picks the answer whose id is stored against this
                        // question's id.
                        RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(), Answerlist.get(Integer.parseInt(v.getTag()+"")).get_id());

                        Log.e("Onclickview", "tv_intialtext" + v.getTag());
                        llay_view1.setBackgroundResource(R.drawable.obs_tagselectdesign);
                        tv_intialtext.setTextColor(getResources().getColor(R.color.white));
                        gd.showOnboarding();
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // finish is outside the try, so the screen closes even when the update or the
                    // styling throws one of the caught exceptions.
                    finish();
                }
            });
            llay_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same index-to-answer lookup as the first tag, with no exception
                    // handling around it.
                    RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(), Answerlist.get(Integer.parseInt(v.getTag()+"")).get_id());

                    Log.e("Onclickview", "tv_centertext" + v.getTag());
                    llay_view2.setBackgroundResource(R.drawable.obs_tagselectdesign);
                    tv_centertext.setTextColor(getResources().getColor(R.color.white));
                    gd.showOnboarding();
                    finish();
                }
            });
            llay_view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(), Answerlist.get(Integer.parseInt(v.getTag()+"")).get_id());

                    Log.e("Onclickview", "tv_endtext" + v.getTag());
                    llay_view3.setBackgroundResource(R.drawable.obs_tagselectdesign);
                    tv_endtext.setTextColor(getResources().getColor(R.color.white));
                   gd.showOnboarding();
                    finish();

                }
            });

            // Only the last row can be short, so the remainder is handled here.
            if (i == nRow - 1) {
                // nRemaining equals nCount % 3. For example, 7 answers give 7 - 2 * 3 = 1, so only
                // the first tag is filled and the other two are hidden.
                int nRemaining = nCount - (nCount / 3) * 3;
                if (nRemaining == 1) {

                    tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view1.setTag(nImgcnt);

                    nImgcnt++;
                    llay_view2.setVisibility(View.GONE);
                    llay_view3.setVisibility(View.GONE);
                } else if (nRemaining == 2) {

                    tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view1.setTag(nImgcnt);

                    nImgcnt++;
                    tv_centertext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view2.setTag(nImgcnt);

                    nImgcnt++;
                    llay_view3.setVisibility(View.GONE);
                } else {

                    tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view1.setTag(nImgcnt);

                    nImgcnt++;
                    tv_centertext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view2.setTag(nImgcnt);

                    nImgcnt++;
                    tv_endtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view3.setTag(nImgcnt);

                    nImgcnt++;
                }
            } else {

                // Every row before the last always holds three answers.
                tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                llay_view1.setTag(nImgcnt);

                nImgcnt++;
                tv_centertext.setText(Answerlist.get(nImgcnt).getValue());
                llay_view2.setTag(nImgcnt);

                nImgcnt++;
                tv_endtext.setText(Answerlist.get(nImgcnt).getValue());
                llay_view3.setTag(nImgcnt);

                nImgcnt++;
            }
        }

    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
