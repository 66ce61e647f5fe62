/*
 * Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview): a search bar built in code
 * from one EditText. It stays hidden until its menu item is tapped; typed text goes to the
 * listener's onQueryTextChange and the keyboard's search key to onQueryTextSubmit. Voice search
 * is not offered.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Once shown, the bar never hides again, since nothing here closes it or handles the back key,
 * unlike the library, whose back arrow and back key close the search.
 */
public class MaterialSearchView extends FrameLayout {

    private final EditText searchSrcTextView;
    private OnQueryTextListener onQueryChangeListener;
    private boolean voiceSearch;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        searchSrcTextView = new EditText(context);
        searchSrcTextView.setSingleLine(true);
        searchSrcTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchSrcTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        searchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryChangeListener != null) {
                    onQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (onQueryChangeListener != null) {
                    // Sends the text even when it is blank and ignores the returned value, so the
                    // bar stays open; the library skips blank queries, and closes and clears the
                    // bar when the listener returns false.
                    onQueryChangeListener.onQueryTextSubmit(searchSrcTextView.getText().toString());
                }
                return true;
            }
        });
        setVisibility(GONE);
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    private void showSearch() {
        setVisibility(VISIBLE);
        searchSrcTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchSrcTextView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryChangeListener = listener;
    }

    /**
     * The flag is kept, but no microphone button is ever shown, unlike the library.
     */
    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    /** Like the library, the value is used as a colour as it is. */
    public void setHintTextColor(int color) {
        searchSrcTextView.setHintTextColor(color);
    }

    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchSrcTextView.setTextCursorDrawable(drawable);
        }
    }

    public void setEllipsize(boolean ellipsize) {
        if (ellipsize) {
            searchSrcTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public interface OnQueryTextListener {

        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
