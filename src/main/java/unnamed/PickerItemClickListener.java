/*
 * Click listener for one picker row that records the row checkbox's current checked state for that
 * row's position in the picker adapter; the position is fixed when the listener is created.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.MusicPicker;

public class PickerItemClickListener implements View.OnClickListener {
	public final MusicPicker.Adapter pickerAdapter;
	public final int position;
	public final MusicPicker.ViewHolder holder;

	public PickerItemClickListener(MusicPicker.Adapter pickerAdapter, int position, MusicPicker.ViewHolder holder) {
		this.pickerAdapter = pickerAdapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		pickerAdapter.setItemChecked(position, holder.checkBox.isChecked());
	}
}
