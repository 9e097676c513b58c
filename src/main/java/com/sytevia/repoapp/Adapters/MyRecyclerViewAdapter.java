/*
 * Shows reported events in a RecyclerView, one report_item row each, with the event time, a label
 * for its type, an open or closed status in green or red, and a static map of where it happened
 * loaded by Picasso. Tapping a row first tells an optional listener, then opens the event by its
 * type id: 0 shows its text in a dialog, and 1 to 3 hand its file URI to any app that views audio,
 * images or video. Labels are read through MainActivity.context, so that must be set before rows
 * are bound.
 */
package com.sytevia.repoapp.Adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sytevia.repoapp.BackEndless.events_items;
import com.sytevia.repoapp.MainActivity;
import com.sytevia.repoapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder> {
    private final String TAG = "RecyclerView Adapter";
    private List<events_items> lstDataSet;
    private MyClickListener myClickListener;
    private int width = 0;
    private int height = 0;

    /**
     * Caches a row's views and handles its taps; only the itemData layout gets the click listener,
     * not the whole row.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView eventData, eventType, eventStatus;
        LinearLayout myItem;
        ImageView googleMap;

        public DataObjectHolder(View itemView) {
            super(itemView);
            eventData = (TextView) itemView.findViewById(R.id.txtDate);
            eventType = (TextView) itemView.findViewById(R.id.txtType);
            eventStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            myItem = (LinearLayout) itemView.findViewById(R.id.itemData);
            googleMap = (ImageView) itemView.findViewById(R.id.googleMap);
            myItem.setOnClickListener(this);
            // The view was just inflated and not yet laid out, so both sizes read here are 0, and
            // every new holder overwrites the adapter-wide fields.
            width = googleMap.getWidth();
            height = googleMap.getHeight();
        }

        @Override
        public void onClick(View v) {
            Log.e("RecyclerView Adapter", "onClick: make here alert dialog");
            // The listener runs first and the built-in action runs after it; with no listener set
            // only the built-in action runs.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
            try {
                // The type id picks the action, and ids other than 0 to 3 match no case, so
                // nothing opens. The position is read again at each use, so it reflects the row's
                // current place in the list.
                switch (lstDataSet.get(getAdapterPosition()).getEvent_type_id()) {
                    case 0: //text
                        // Text events show their data in a dialog whose only button closes it.
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(v.getContext());

                        dlgAlert.setTitle(v.getContext().getString(R.string.textMsg));
                        dlgAlert.setMessage(lstDataSet.get(getAdapterPosition()).getEventData());
                        dlgAlert.setPositiveButton(v.getContext().getString(R.string.dlgConfirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dlgAlert.show();
                        break;
                    case 1://audio
                        Intent auIntent = new Intent();
                        auIntent.setAction(Intent.ACTION_VIEW);
                        // The stored file string is parsed as a URI and typed with a wildcard, so
                        // the system may pick any app for that kind; if none can, startActivity
                        // throws and the handler below takes over.
                        auIntent.setDataAndType(Uri.parse(lstDataSet.get(getAdapterPosition()).getEventFile()), "audio/*");
                        v.getContext().startActivity(auIntent);

                        break;
                    case 2://Picture
                        Intent picIntent = new Intent();
                        picIntent.setAction(Intent.ACTION_VIEW);
                        picIntent.setDataAndType(Uri.parse(lstDataSet.get(getAdapterPosition()).getEventFile()), "image/*");
                        v.getContext().startActivity(picIntent);

                        break;
                    case 3://video

                        Intent vidIntent = new Intent();
                        vidIntent.setAction(Intent.ACTION_VIEW);
                        vidIntent.setDataAndType(Uri.parse(lstDataSet.get(getAdapterPosition()).getEventFile()), "video/*");
                        v.getContext().startActivity(vidIntent);
                        break;

                }
            } catch (ActivityNotFoundException e) {
                // No app on this device views the file's type.
                Toast.makeText(v.getContext(), v.getContext().getString(R.string.noViewer), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The list is kept by reference, so rows and the count read the caller's own list.
     */
    public MyRecyclerViewAdapter(List<events_items> myDataset) {
        lstDataSet = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // Inflated against the parent without attaching it, so the layout parameters fit the
        // RecyclerView, which adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_item, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // The time is shown through its toString, so the format is whatever that type gives.
        holder.eventData.setText(lstDataSet.get(position).getTime().toString());
        String eventType = "";
        // Same type ids as the click handler: 0 text, 1 audio, 2 picture, 3 video; any other id
        // shows N/A.
        switch (lstDataSet.get(position).getEvent_type_id()) {
            case 0:
                eventType = MainActivity.context.getString(R.string.sendText);
                break;

            case 1:
                eventType = MainActivity.context.getString(R.string.sendAudio);
                break;

            case 2:
                eventType = MainActivity.context.getString(R.string.sendPicture);
                break;


            case 3:
                eventType = MainActivity.context.getString(R.string.sendVideo);
                break;

            default:
                eventType = "N/A";
                break;
        }

        holder.eventType.setText(eventType);
        String evStatus = "N/A";
        // If reading the closed flag throws, the label falls back to open.
        try {
            evStatus = lstDataSet.get(position).getIsClosed() ? MainActivity.context.getString(R.string.eventClose) : MainActivity.context.getString(R.string.eventOpen);
        } catch (Exception e) {
            evStatus = MainActivity.context.getString(R.string.eventOpen);
        }
        holder.eventStatus.setText(evStatus);
        // Closed events show green and open ones red.
        holder.eventStatus.setTextColor(lstDataSet.get(position).getIsClosed() ? Color.GREEN : Color.RED);

        // A row is bound before it is laid out, when its size is still 0x0, so the map is asked for
        // at 800x600 and fit() scales it into the view.
        String URL = "http://maps.google.com/maps/api/staticmap?markers="
                + (lstDataSet.get(position).getLat()) + ","
                + (lstDataSet.get(position).getLan()) + "&zoom=19&sensor=true&key=YOUR_GOOGLE_MAPS_API_KEY" + "&size=800x600";
        try {

            // For example lat 32.1 and lan 34.8 give markers=32.1,34.8 at zoom 19. The logo shows
            // until the image arrives, fit with centerCrop fills the view without stretching, and
            // an exception while starting the load is only logged.
            Picasso.get()
                    .load(URL)
                    .placeholder(R.drawable.new_logo)
                    .fit()
                    .centerCrop()
                    .into(holder.googleMap);
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder: " + e.getMessage());
        }


    }


    /**
     * Optional; with no listener a tap still runs the built-in action for the event type.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Receives the tapped row's adapter position and the clicked itemData view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    @Override
    public int getItemCount() {
        // One row per event in the list given at construction.
        return lstDataSet.size();
    }
}
