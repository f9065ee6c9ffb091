/*
 * Robolectric tests of the Random page. A question is drawn from the accordion_sections array, and
 * reveal shows only the matching answer layout. A new question must differ from the last, and
 * reveal must still work after the page's fragment is detached and reattached. Answer layouts are
 * found by name, answerLayout1 to answerLayout19, so question index i pairs with layout i + 1.
 */
package com.belverel.showmetellmedrivingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RandomScreenTest {

    /**
     * Each test gets a freshly started activity, since field initialisers run once per test
     * instance.
     */
    private final MainActivity activity = AppTests.start(new UnpaidStore(RuntimeEnvironment.getApplication())).get();

    private final List<String> questions = Arrays.asList(activity.getResources().getStringArray(R.array.accordion_sections));

    private View answerLayout(int number) {
        return activity.findViewById(activity.getResources().getIdentifier("answerLayout" + number, "id", activity.getPackageName()));
    }

    private String question() {
        return ((TextView) activity.findViewById(R.id.questionTextLayout)).getText().toString();
    }

    /**
     * Hidden means none of the 19 layouts is shown while the reveal control is shown.
     */
    private void assertAnswersHidden() {
        for (int n = 1; n <= 19; n++) {
            assertFalse(answerLayout(n).isShown());
        }
        assertTrue(activity.findViewById(R.id.revealAnswerTextView).isShown());
    }

    @Test
    public void revealShowsTheQuestionsAnswerAndNewQuestionAsksAnother() {
        activity.viewPager.setCurrentItem(2);
        AppTests.idle();
        int shown = questions.indexOf(question());
        assertTrue(shown >= 0);
        assertAnswersHidden();

        activity.findViewById(R.id.revealAnswerTextView).performClick();
        AppTests.idle();
        for (int n = 1; n <= 19; n++) {
            // Only the layout for the shown question may be visible, and after the animation it
            // must have a non-zero height.
            assertEquals(n == shown + 1, answerLayout(n).isShown());
        }
        assertTrue(answerLayout(shown + 1).getHeight() > 0);
        assertFalse(activity.findViewById(R.id.revealAnswerTextView).isShown());

        activity.findViewById(R.id.newQuestionTextView).performClick();
        AppTests.idle();
        assertTrue(questions.contains(question()));
        assertNotEquals(questions.get(shown), question());
        assertAnswersHidden();
    }

    @Test
    public void revealWorksAfterThePagersFragmentGetsANewView() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
        // position 2 finds the Random fragment.
        Fragment randomScreen = fragments.findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        // As FragmentPagerAdapter does with a page it drops and brings back
        fragments.beginTransaction().detach(randomScreen).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(randomScreen).commit();
        fragments.executePendingTransactions();
        activity.viewPager.setCurrentItem(2);
        AppTests.idle();

        activity.findViewById(R.id.revealAnswerTextView).performClick();
        AppTests.idle();
        assertTrue(answerLayout(questions.indexOf(question()) + 1).isShown());
    }

    @Test
    public void newQuestionNeverRepeatsTheQuestionJustShown() {
        RandomScreen randomScreen = (RandomScreen) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        // The draws are scripted. With the current question at 0, the first call draws 4 and shows
        // it. The second call draws 4 twice, each equal to the current question, then 7, so a
        // repeated draw must be retried.
        randomScreen.randomGenerator = new Random() {
            private final int[] draws = {4, 4, 4, 7};
            private int next;

            @Override
            public int nextInt(int bound) {
                return draws[next++];
            }
        };
        // With the current question at 0, the first draw of 4 is accepted at once.
        randomScreen.randomQuestion = 0;

        randomScreen.getNewQuestion();
        assertEquals(questions.get(4), question());
        randomScreen.getNewQuestion();
        assertEquals(questions.get(7), question());
    }
}
