/*
 * Keeps a list of radio channels in step with a checkbox: when its state changes, the channel at
 * the stored index is replaced by a copy carrying the new checked flag, and the whole list is
 * saved.
 */
package unnamed;

import android.widget.CompoundButton;

import java.util.ArrayList;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   public final RoadmapUi ui;
   public final RadioChannel channel;
   public final ArrayList currentChannels;
   public final int index;

   public CheckedChangeListener(RoadmapUi ui, ArrayList currentChannels, int index, RadioChannel channel) {
      this.ui = ui;
      this.currentChannels = currentChannels;
      this.index = index;
      this.channel = channel;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      RadioChannel channel = this.channel;
      RadioChannel updated = new RadioChannel(channel.name, channel.channel, channel.frequency, channel.subchannel, channel.tone, channel.comment, checked);
      ArrayList channels = this.currentChannels;
      // The index must lie within the list's current size, otherwise set throws before anything is
      // saved.
      channels.set(this.index, updated);
      this.ui.prefs.saveRadioChannels(channels);
   }
}
