/*
 * Builds a one-field AlertDialog filled in with the current title. The listener sees the new text
 * only on OK, so Cancel or dismissing the dialog changes nothing.
 */
package com.quanobex.paperspot.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.quanobex.paperspot.utils.StringUtils;

public class EditTitleDialog {

    /**
     * Called from the OK button's click handler.
     */
    public interface EditTitleListener {
        void onTitleChanged(String title);
    }

    /**
     * OK hands the edited title on, unless it is empty.
     */
    public static void startDialog(Context context, String title, final EditTitleListener listener) {
        // Final so that the OK click handler can read its text when pressed.
        final EditText editText = new EditText(context);
        // With an id the typed title is kept when the dialog is recreated.
        editText.setId(android.R.id.edit);
        editText.setText(title);
        new AlertDialog.Builder(context)
                .setTitle("Edit Title")
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newTitle = editText.getText().toString();
                        if (!StringUtils.isEmpty(newTitle)) {
                            listener.onTitleChanged(newTitle);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
