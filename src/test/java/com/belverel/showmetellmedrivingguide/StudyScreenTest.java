/*
 * Robolectric tests of the study accordion. The study page must list all 19 questions with their
 * answers hidden. A toggle must expand only its own answer and then collapse it to GONE.
 * ExpandCollapseAnimation is also stepped frame by frame to check the height it sets.
 */
package com.belverel.showmetellmedrivingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStore;
import com.belverel.showmetellmedrivingguide.widget.ToggleImageLabeledButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyScreenTest {

    @Test
    public void eachAnswerExpandsAndCollapsesUnderItsToggle() {
        MainActivity activity = AppTests.start(new UnpaidStore(RuntimeEnvironment.getApplication())).get();
        // Position 1 is the Study page.
        activity.viewPager.setCurrentItem(1);
        AppTests.idle();

        String[] questions = activity.getResources().getStringArray(R.array.accordion_sections);
        LinearLayout studyList = (LinearLayout) activity.findViewById(R.id.studyList);
        assertEquals(19, studyList.getChildCount());
        for (int i = 0; i < 19; i++) {
            View item = studyList.getChildAt(i);
            assertEquals(questions[i], ((TextView) item.findViewById(R.id.questionTextView)).getText().toString());
            assertFalse(item.findViewById(R.id.answerTextView).isShown());
        }

        // The second item is used so that a wrong mapping from index to answer would show up: it
        // must display answer2.
        View second = studyList.getChildAt(1);
        ToggleImageLabeledButton toggle = (ToggleImageLabeledButton) second.findViewById(R.id.answerToggle);
        TextView answer = (TextView) second.findViewById(R.id.answerTextView);
        toggle.performClick();
        AppTests.idle();
        assertTrue(toggle.getState());
        assertTrue(answer.isShown());
        assertTrue(answer.getHeight() > 0);
        assertEquals(activity.getString(R.string.answer2), answer.getText().toString());
        for (int i = 0; i < 19; i++) {
            assertEquals(i == 1, studyList.getChildAt(i).findViewById(R.id.answerTextView).isShown());
        }

        toggle.performClick();
        AppTests.idle();
        assertFalse(toggle.getState());
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void expandGrowsTheViewToItsFullHeightAndCollapseEndsGone() {
        // A detached view with a fixed height of 100 px gives the animation a known target without
        // a layout pass.
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        view.setVisibility(View.GONE);

        // Expand must make the view visible and set its height to zero when it is built, before
        // any frame runs.
        ExpandCollapseAnimation expand = new ExpandCollapseAnimation(view, 600, 0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, view.getLayoutParams().height);
        // With start time 0 and duration 600, time 300 is half way. The interpolated time there is
        // 0.5, so the height is 100 × 0.5 = 50.
        expand.setStartTime(0);
        expand.getTransformation(300, new Transformation());
        assertEquals(50, view.getLayoutParams().height);
        // At time 600 the interpolated time reaches 1, which takes the branch that sets the full
        // 100.
        expand.getTransformation(600, new Transformation());
        assertEquals(100, view.getLayoutParams().height);

        // Collapse reads 100 back as its end height, since expand left the view at full height.
        // Half way the height is 100 − 50 = 50, and at the end the view is GONE.
        ExpandCollapseAnimation collapse = new ExpandCollapseAnimation(view, 600, 1);
        collapse.setStartTime(0);
        collapse.getTransformation(300, new Transformation());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(50, view.getLayoutParams().height);
        collapse.getTransformation(600, new Transformation());
        assertEquals(View.GONE, view.getVisibility());
    }
}
