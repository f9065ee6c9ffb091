/*
 * Quizzes the user with one randomly picked question at a time and lets them reveal its answer.
 * Questions come from a string array and answers are the layout's nineteen answer rows, paired by
 * index, so question i is answered by answersLayouts.get(i). randomQuestion holds the current
 * index and is shared by two handlers: the reveal handler expands the matching row, and the
 * new-question handler hides all rows and draws a different index.
 */
package com.belverel.showmetellmedrivingguide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class RandomScreen extends Fragment {

	public String ButtonText;

	/**
	 * Answer rows in question-index order; getRandomNumber draws 0 to 18, so both this list and
	 * the question array need at least 19 entries.
	 */
	public ArrayList<LinearLayout> answersLayouts = new ArrayList<LinearLayout>();
	
	public String[] questionsArray;
	
	public TextView questionTextView, revealAnswerTextView, newQuestionTextView;
	
	public Random randomGenerator = new Random();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.random_screen, container, false);
		
		// The list is emptied before refilling because onCreateView can run again on the same
		// instance, which keeps it at exactly 19 rows from the current view.
		answersLayouts.clear();
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout1)); // 0
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout2)); // 1
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout3)); 
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout4));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout5));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout6)); // 5
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout7)); 
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout8));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout9));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout10));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout11)); // 10
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout12));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout13));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout14));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout15));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout16)); // 15
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout17));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout18));
		answersLayouts.add((LinearLayout)view.findViewById(R.id.answerLayout19));
		
		questionsArray = getResources().getStringArray(
				R.array.accordion_sections);
		
		questionTextView = (TextView)view.findViewById(R.id.questionTextLayout);
		
		revealAnswerTextView = (TextView)view.findViewById(R.id.revealAnswerTextView);
		
		revealAnswerTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				// Reads randomQuestion at tap time, so the revealed answer always matches the
				// question on screen.
				showAnswer(randomQuestion);
				
			}
		});
		
		newQuestionTextView = (TextView)view.findViewById(R.id.newQuestionTextView);
		
		newQuestionTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getNewQuestion();
				
			}
		});
		
		hideAnswers();
		
		getNewQuestion();
		
		return view;
	}

	public void hideAnswers() {
		
		for (int i = 0; i < answersLayouts.size(); i++) {
			
			answersLayouts.get(i).setVisibility(View.GONE);
			
		}

	}
	
	/**
	 * Starts at 0 before the first draw, so getRandomNumber treats 0 as the previous question and
	 * the first question shown is never index 0.
	 */
	public int randomQuestion;
	
	public void showAnswer(int answerIndex) {
		
		// Hiding the reveal button blocks a second expansion until getNewQuestion shows it again.
		revealAnswerTextView.setVisibility(View.GONE);
		
		// The row is still GONE here, so its natural height is measured and fixed into its layout
		// params before the animation runs.
		setHeightForWrapContent(getActivity(),answersLayouts.get(answerIndex));
		
		ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(answersLayouts.get(answerIndex),600,0);
		
		answersLayouts.get(answerIndex).startAnimation(expandAnimation);
		
	}
	
	public void getNewQuestion() {
		
		hideAnswers();
		
		revealAnswerTextView.setVisibility(View.VISIBLE);
		
		randomQuestion = getRandomNumber();
	
		String questionText = questionsArray[randomQuestion];
		
		// Question strings may hold HTML markup, which fromHtml turns into styled spans.
		Spanned s = Html.fromHtml(questionText);
		
		questionTextView.setText(s);
		
		
		
	}
	
	public int getRandomNumber() {
		
		int randomQuestionNumber = randomGenerator.nextInt(19);
		
		// Draw again so the same question is not shown twice in a row
		if(randomQuestionNumber==randomQuestion){
			// Recurses until the draw differs; with previous index 4, a draw of 4 triggers another
			// call while a draw of 11 is returned.
			randomQuestionNumber = getRandomNumber();
		}
		
		return randomQuestionNumber;
		
	}
	
	/**
	 * Measures the view at exactly the screen width with unlimited height, then stores that
	 * measured height in the view's existing layout params, which must be non-null.
	 */
	public static void setHeightForWrapContent(Activity activity, View yourView) {
	      
	    // Get the screen width
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    int width = displaymetrics.widthPixels;

	    // UNSPECIFIED lets the view report its full content height; the size 0 is ignored in this
	    // mode.
	    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

	    // Measure the view at full screen width with unconstrained height
	    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		yourView.measure(widthSpec, heightSpec);
		   int yourHeight = yourView.getMeasuredHeight();
		   
	   ViewGroup.LayoutParams params = yourView.getLayoutParams();
	   params.height = yourHeight;
	};

	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initContent() {
	
		

	}

}
