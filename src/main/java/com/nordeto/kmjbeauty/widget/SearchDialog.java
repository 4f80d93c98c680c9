/*
 * Shows a search dialog with a single text field and reports the user's choice to a
 * MainActivity.SearchDialogListener as "OK" or "CANCEL". The OK button, the cancel button and the
 * keyboard's editor action all end in that one callback. On the OK paths the typed text is first
 * saved in stringSearch, so the listener can read it back through getSearchEditText while handling
 * "OK". The views are looked up in onCreate, so the click and editor handlers work only once the
 * dialog has been created.
 */
package com.nordeto.kmjbeauty.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordeto.kmjbeauty.ApplicationClass;
import com.nordeto.kmjbeauty.MainActivity;
import com.nordeto.kmjbeauty.R;

import java.util.Timer;
import java.util.TimerTask;

public class SearchDialog extends Dialog {

    private Context context = null;
    private EditText et_popup_search = null;
    /**
     * Stays null until the first OK, and a later cancel does not clear it, so an earlier search's
     * text can still be read afterwards.
     */
    private String stringSearch = null;
    private LinearLayout layout_popup_search_ok = null;
    private LinearLayout layout_popup_search_cancel = null;

    private MainActivity.SearchDialogListener searchDialogListener = null;

    /**
     * Both buttons share this listener, which tells them apart by comparing the clicked view with
     * the two layouts found in onCreate.
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            if(view == layout_popup_search_ok)
            {
                // Unlike the editor path below, the OK button passes the text on even when it is
                // empty or blank.
                stringSearch = et_popup_search.getText().toString();
                searchDialogListener.searchDialogBtnClick("OK");
            }
            else if(view == layout_popup_search_cancel)
            {
                searchDialogListener.searchDialogBtnClick("CANCEL");
            }
        }
    };

    public SearchDialog(Context context, MainActivity.SearchDialogListener searchDialogListener) {
        super(context);
        this.context = context;
        this.searchDialogListener = searchDialogListener;
    }

    /**
     * Returns the text saved at the last OK, or null if OK has never happened.
     */
    public String getSearchEditText()
    {
        return stringSearch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_popup_search);

        et_popup_search = (EditText)findViewById(R.id.et_popup_search);

        // Tab position 0 gets the channel hint, and every other position gets the video hint.
        if(ApplicationClass.currentTabPosition == 0)
        {
            et_popup_search.setHint(context.getString(R.string.video_search_hint_channel));
        }
        else
        {
            et_popup_search.setHint(context.getString(R.string.video_search_hint_video));
        }
        et_popup_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                // A hardware Enter comes here for its key down and again for its key up; the
                // down alone answers.
                if(event != null && event.getAction() == KeyEvent.ACTION_UP)
                {
                    return true;
                }
                // Only the search action hides the keyboard, but every action that gets past the
                // check above still goes on to the OK/CANCEL decision below.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Hide the soft keyboard shortly after the search action
                    final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Timer runs its task on its own background thread after a 100 ms delay.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask(){
                        @Override
                        public void run() {
                            imm.hideSoftInputFromWindow(et_popup_search.getWindowToken(), 0);
                            // The timer's thread ends with its one task.
                            timer.cancel();
                        }},100);
                }

                // For example, "   " trims to length 0 and reports CANCEL, while " abc " reports
                // OK and saves " abc " untrimmed.
                if(et_popup_search.getText().toString().trim().length() > 0)
                {
                    stringSearch = et_popup_search.getText().toString();
                    searchDialogListener.searchDialogBtnClick("OK");
                }
                else
                {
                    searchDialogListener.searchDialogBtnClick("CANCEL");
                }

                // Returning true marks the action as consumed by this listener.
                return true;
            }
        });

        layout_popup_search_ok = (LinearLayout)findViewById(R.id.layout_popup_search_ok);
        layout_popup_search_ok.setOnClickListener(layoutClickListener);

        layout_popup_search_cancel = (LinearLayout)findViewById(R.id.layout_popup_search_cancel);
        layout_popup_search_cancel.setOnClickListener(layoutClickListener);
    }
}
