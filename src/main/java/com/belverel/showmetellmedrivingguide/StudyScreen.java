/*
 * Builds the study page from one inflated item per question string. Each item holds its answer
 * text and a toggle that expands or collapses that answer with a 600 ms height animation. Each
 * answer resource is looked up by name from its item's position, so the question array and the
 * answer names must stay in the same order.
 */
package com.belverel.showmetellmedrivingguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belverel.showmetellmedrivingguide.widget.ToggleImageLabeledButton;

public class StudyScreen extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.study_screen, container, false);

        LinearLayout studyList = (LinearLayout) view.findViewById(R.id.studyList);

        String[] questionsArray = getResources().getStringArray(R.array.accordion_sections);

        for (int i = 0; i < questionsArray.length; i++) {

            View item = inflater.inflate(R.layout.study_item, studyList, false);

            ((TextView) item.findViewById(R.id.questionTextView)).setText(Html.fromHtml(questionsArray[i]));

            // Answer N belongs to question N
            final TextView answerTextView = (TextView) item.findViewById(R.id.answerTextView);
            // Position i maps to the string resource named answer(i+1), so i = 0 loads answer1 and
            // i = 18 loads answer19.
            answerTextView.setText(getResources().getIdentifier("answer" + (i + 1), "string", getActivity().getPackageName()));

            final ToggleImageLabeledButton answerToggle = (ToggleImageLabeledButton) item.findViewById(R.id.answerToggle);
            answerToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A true state expands the answer. The helper runs first so the layout params
                    // hold the height ExpandCollapseAnimation grows toward, since that animation
                    // reads its end height from those params.
                    if (answerToggle.getState()) {

                        RandomScreen.setHeightForWrapContent(getActivity(), answerTextView);
                        answerTextView.startAnimation(new ExpandCollapseAnimation(answerTextView, 600, 0));

                    } else {

                        answerTextView.startAnimation(new ExpandCollapseAnimation(answerTextView, 600, 1));

                    }

                }
            });

            studyList.addView(item);

        }

        return view;

    }

}
