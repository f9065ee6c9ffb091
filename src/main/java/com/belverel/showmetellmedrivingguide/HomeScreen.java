/*
 * Supplies the first page of the pager. It inflates the home_screen layout and fills its text view
 * with a fixed HTML introduction to the test questions. The other lifecycle overrides only pass
 * through to the base Fragment.
 */
package com.belverel.showmetellmedrivingguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HomeScreen extends Fragment  {

    public String ButtonText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The pager attaches the returned view itself, so attachToRoot must be false; passing true
        // would add it to the container twice.
        View view = inflater.inflate(R.layout.home_screen, container, false);

        final TextView textView = (TextView)view.findViewById(R.id.textView);

        // Html.fromHtml turns the markup into styled text, so the strong, i and br tags render as
        // bold, italic and line breaks. The embedded \r\n and indentation are treated as ordinary
        // HTML whitespace and collapse.
        textView.setText(Html.fromHtml(
                "<p>\r\n" +
                        "                    At the start of the driving test, the driving examiner will ask you two 'Show Me, Tell Me questions' based on basic vehicle maintenance.\r\n" +
                        "                    <br/><br/>\r\n" +
                        "                    One will be a <strong>'Tell Me'</strong> question asking for how to do something.\r\n" +
                        "                    <br/><br/>\r\n" +
                        "                    The other question will be a <strong>'Show Me'</strong> question. This is where you will have to physically show the examiner how you would do something.\r\n" +
                        "                    <br/><br/>\r\n" +
                        "                    You can not fail your test if you get any of the 'Show Me, Tell Me questions' wrong but you could get <i>one</i> driving fault if you incorrectly answer one or two questions.\r\n" +
                        "                    <br/><br/>\r\n" +
                        "                    The images shown in this app are taken from a 2009 model Vauxhall Corsa sxi.\r\n" +
                        "                </p>")
        );



        return view;

    }

    @Override
    public void onStart() {

        super.onStart();


    }

    public void initContent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



}
