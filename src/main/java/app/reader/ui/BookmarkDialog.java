/*
 * Bottom sheet for adding, viewing, editing or removing the note on the current page's bookmark,
 * with all bookmark state read from and written to the hosting CoursePdfPlayerActivity.
 * onCreateView inflates the layout and caches its views; onViewCreated fills them from the
 * activity's current bookmark id and notes, then wires the click handlers. The dialog's mode lives
 * in the views themselves: the cancel button's label decides whether pressing it removes the
 * bookmark, and the text field's enabled state decides whether the note can be typed. The host
 * must be a CoursePdfPlayerActivity, since getActivity() is cast to that type.
 */
package app.reader.ui;

import app.util.GenUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CoursePdfPlayerActivity;

public class BookmarkDialog extends BottomSheetDialogFragment {
    /**
     * Supplies localized strings with a fallback key; assigned in onCreateView, so every handler
     * relies on the view having been created first.
     */
    private ApplicationLevel applicationLevel;

    private AppCompatTextView titleView;
    private AppCompatImageButton editButton;
    private AppCompatEditText bookmarkEdit;
    private MaterialButton cancelButton;
    private MaterialButton submitButton;

    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.bottomsheet_add_remove_bookmark, container, false);

        applicationLevel = ApplicationLevel.getInstance();

        titleView = view.findViewById(R.id.txt_title);
        editButton = view.findViewById(R.id.ib_edit);
        bookmarkEdit = view.findViewById(R.id.add_edit_bookmark_edit_text);
        cancelButton = view.findViewById(R.id.btn_cancel);
        submitButton = view.findViewById(R.id.btn_submit);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are filled before listeners are attached, so no click can run against half-set
        // labels.
        updateViews();

        // The listener is never removed, so expandBottomSheet runs on every layout pass and keeps
        // forcing the expanded state.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::expandBottomSheet);
        submitButton.setOnClickListener(this::saveBookmark);
        cancelButton.setOnClickListener(this::removeBookmark);
        editButton.setOnClickListener(this::enableEditing);
    }

    /**
     * Finds the sheet container by the material library's design_bottom_sheet id; a peek height of
     * 0 means a collapse hides the sheet completely rather than leaving a strip showing.
     */
    private void expandBottomSheet() {
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setPeekHeight(0);
    }

    private void saveBookmark(View view) {
        String currentBookmarkId = ((CoursePdfPlayerActivity) getActivity()).getCurrentBookmarkId();
        // A null or empty id means the page has no bookmark yet, so the note creates one; for
        // example "" gives true, while "42" gives false and updates the existing bookmark.
        Boolean isCreate = TextUtils.isEmpty(currentBookmarkId) ? true : false;

        ((CoursePdfPlayerActivity) getActivity()).addBookmarkWithNote(bookmarkEdit.getText().toString(), isCreate);

        dismiss();
    }

    private void removeBookmark(View view) {
        // The cancel button doubles as Remove: updateViews labels it "remove" only for an existing
        // bookmark, and enableEditing relabels it "cancel", so after editing starts, this button
        // only dismisses.
        String cancelOrRemove = cancelButton.getText().toString();
        String removeText = applicationLevel.getLocalizedString(R.string.remove, "remove");
        if (cancelOrRemove.equals(removeText)) {
            ((CoursePdfPlayerActivity) getActivity()).removeBookmark(false);
        }
        dismiss();
    }

    private void enableEditing(View view) {
        // The field is enabled and focused before the keyboard is requested so the keyboard
        // targets it.
        bookmarkEdit.setEnabled(true);
        bookmarkEdit.requestFocus();
        GenUtil.INSTANCE.showKeyboard(bookmarkEdit, getActivity());

        titleView.setText(applicationLevel.getLocalizedString(R.string.edit_bookmarked_note, "edit_bookmarked_note"));
        cancelButton.setText(applicationLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"));
        submitButton.setText(applicationLevel.getLocalizedString(R.string.save_changes, "save_changes"));
        // Hidden because editing is already on and a second press would do nothing new.
        editButton.setVisibility(View.GONE);
    }

    private void updateViews() {
        // Read from the activity each time the view is built, so the sheet reflects the page shown
        // at that moment.
        String currentBookmarkNotes = ((CoursePdfPlayerActivity) getActivity()).getCurrentBookmarkNotes();
        String currentBookmarkId = ((CoursePdfPlayerActivity) getActivity()).getCurrentBookmarkId();

        submitButton.setText(applicationLevel.getLocalizedString(R.string.done, "done"));

        // A non-empty id means the page is already bookmarked, so the cancel button becomes
        // Remove.
        if (!TextUtils.isEmpty(currentBookmarkId)) {
            TextView title = titleView;

            // With existing notes, the text is shown with the cursor at its end; the field is not
            // enabled here, and the edit button must be pressed to change it.
            if (!TextUtils.isEmpty(currentBookmarkNotes)) {
                bookmarkEdit.setText(currentBookmarkNotes);
                bookmarkEdit.setSelection(currentBookmarkNotes.length());
                editButton.setVisibility(View.VISIBLE);
                title.setText(applicationLevel.getLocalizedString(R.string.bookmarked_note, "bookmarked_note"));
            } else {
                // No notes yet, so the field is enabled straight away for typing.
                bookmarkEdit.setEnabled(true);
                title.setText(applicationLevel.getLocalizedString(R.string.bookmarked_note, "this_page_is_bookmarked"));
            }

            cancelButton.setText(applicationLevel.getLocalizedString(R.string.remove, "remove"));
        } else {
            // New bookmark: the field is editable, Cancel only dismisses, and there is nothing to
            // edit.
            bookmarkEdit.setEnabled(true);
            titleView.setText(applicationLevel.getLocalizedString(R.string.this_page_is_bookmarked, "this_page_is_bookmarked"));
            cancelButton.setText(applicationLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel"));
            editButton.setVisibility(View.GONE);
        }
    }
}
