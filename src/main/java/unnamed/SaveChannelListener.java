/*
 * Save button handler of the channel dialog: it reads the six text fields and the checkbox into a
 * new RadioChannel, puts that channel into the shared list, persists the list through ui.prefs,
 * and returns to the channel list.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/** "Speichern": adds (index < 0) or replaces the channel, saves the waypoints and shows it again. */
public final class SaveChannelListener implements View.OnClickListener {
    public final RoadmapUi ui;
    public final EditText name, channel, frequency, subchannel, tone, comment;
    public final CheckBox showInPdf;
    public final int index;
    public final ArrayList channels;
    public final AlertDialog dialog;
    public final List waypoints;

    public SaveChannelListener(RoadmapUi ui, EditText name, EditText channel, EditText frequency, EditText subchannel, EditText tone, EditText comment, CheckBox showInPdf, int index, ArrayList channels, AlertDialog dialog, List waypoints) {
        this.ui = ui;
        this.name = name;
        this.channel = channel;
        this.frequency = frequency;
        this.subchannel = subchannel;
        this.tone = tone;
        this.comment = comment;
        this.showInPdf = showInPdf;
        this.index = index;
        this.channels = channels;
        this.dialog = dialog;
        this.waypoints = waypoints;
    }

    @Override
    public final void onClick(View view) {
        // The text is taken exactly as typed, with no trimming or validation, so an empty field
        // becomes an empty string in the channel.
        RadioChannel c = new RadioChannel(name.getText().toString(), channel.getText().toString(), frequency.getText().toString(),
                subchannel.getText().toString(), tone.getText().toString(), comment.getText().toString(), showInPdf.isChecked());
        // A negative index appends a new channel at the end. Any other index replaces that entry
        // in place and must be below channels.size(), or set throws IndexOutOfBoundsException.
        if (index < 0) {
            channels.add(c);
        } else {
            channels.set(index, c);
        }
        // The list is saved before the dialog closes, so the stored channels already hold the
        // change when the list is rebuilt.
        ui.prefs.saveRadioChannels(channels);
        // The dialog is closed here explicitly before the channel list is rebuilt for the same
        // waypoints.
        dialog.dismiss();
        ui.showChannelList(waypoints);
    }
}
