/*
 * Shows event reports as list rows, one row for each entry of myList. getView builds every row
 * from scratch. It formats the item's time, picks a label from its type id 0 to 3, and shows the
 * status as closed in green or open in red. It also loads a static map image of the item's
 * coordinates through Picasso. Tapping the row's data area shows the text in a dialog for type 0,
 * or opens the stored file URL in a viewer app for types 1 to 3. These ids match the ones set when
 * reports are saved.
 */
package com.sytevia.repoapp.Adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytevia.repoapp.BackEndless.events_items;
import com.sytevia.repoapp.MainActivity;
import com.sytevia.repoapp.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
    /**
     * Held by reference, so rows read the caller's list both when drawn and when tapped, and each
     * position from 0 to size minus 1 indexes it directly.
     */
    List<events_items> myList;
    Context context;

    private int height = 0, width = 0;


    public ReportAdapter(Context context, List<events_items> myList) {
        this.context = context;
        this.myList = myList;
    }


    @Override
    public int getCount() {
        // The row count follows myList, so an empty list shows no rows.
        return myList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so code using this adapter
     * reaches items through its own list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // between positions. With a null parent, the root layout parameters from the list are not
        // applied.
        View myView = LayoutInflater.from(context).inflate(R.layout.report_item, null);
        TextView txtDate = (TextView) myView.findViewById(R.id.txtDate);
        TextView txtType = (TextView) myView.findViewById(R.id.txtType);
        TextView txtStatus = (TextView) myView.findViewById(R.id.txtStatus);
        LinearLayout itemData = (LinearLayout) myView.findViewById(R.id.itemData);
        final ImageView googleMap = (ImageView) myView.findViewById(R.id.googleMap);
        width = googleMap.getWidth();
        height = googleMap.getHeight();

        /** Set Data: Time, EventType, isClose, Data */
        Date myDate = myList.get(position).getTime();
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(myDate);
        // The pattern uses 24-hour "HH", so 14:05 prints as "14:05" before the day.
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        String time = "Err";
        try {
            time = dateformat.format(myDate); // Get time from date
        } catch (ParseException exception) {
            exception.printStackTrace();
        }

        txtDate.setText(time);

        // The stored type id picks the label: 0 is text, 1 audio, 2 picture and 3 video. An item
        // saved with id 2 shows the sendPicture string, and any other id, such as -1, shows N/A.
        // Labels come from MainActivity.context, which must be set before rows are drawn.
        switch (myList.get(position).getEvent_type_id()) {
            case 0:
                txtType.setText(MainActivity.context.getString(R.string.sendText));
                break;
            case 1:
                txtType.setText(MainActivity.context.getString(R.string.sendAudio));
                break;
            case 2:
                txtType.setText(MainActivity.context.getString(R.string.sendPicture));
                break;
            case 3:
                txtType.setText(MainActivity.context.getString(R.string.sendVideo));
                break;
            default:
                txtType.setText("N/A");
                break;
        }

        TextView txtData = new TextView(context);
        txtData.setText(context.getString(R.string.generalInfo));

        // If getIsClosed() yields null, unboxing it for the conditional throws, and the catch
        // writes N/A instead.
        try {
            txtStatus.setText(myList.get(position).getIsClosed() ? MainActivity.context.getString(R.string.eventClose) : MainActivity.context.getString(R.string.eventOpen));
        }catch (Exception e){
            try{
                txtStatus.setText("N/A");
            }catch(Exception u){
                txtStatus.setText(MainActivity.context.getString(R.string.eventOpen));
            }
        }
        // Boolean.TRUE.equals tolerates null, so only true colors the status green. False or null
        // color it red, which means a null flag shows a red N/A.
        txtStatus.setTextColor(Boolean.TRUE.equals(myList.get(position).getIsClosed()) ? Color.GREEN : Color.RED);


        // The marker sits at the item's lat and lan. Zoom 19 and size 800x600 fix the requested
        // image, which fit and centerCrop then scale to fill the ImageView.
        String url = "http://maps.google.com/maps/api/staticmap?markers=" + myList.get(position).getLat() + "," + myList.get(position).getLan()
                + "&zoom=19&sensor=true&key=YOUR_GOOGLE_MAPS_API_KEY&size=800x600";
        // the API key is masked before logging
        Log.e("url", "getView: " + url.replaceAll("key=[^&]*", "key=***"));

        try {
            // Picasso loads in the background and shows new_logo until the map arrives. fit waits
            // for the ImageView to be measured before sizing the request.
            Picasso.get()
                .load(url)
                .placeholder(R.drawable.new_logo)
                .fit()
                .centerCrop()
                .into(googleMap);
        }catch(Exception e){
            Log.e("google","onBindViewHolder: " + e.getMessage());
        }



        // The listener keeps the final position and reads myList at tap time, so it acts on
        // whatever item sits at that index then.
        itemData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Item", "onClick: make here alert dialog:"+myList.get(position).getEvent_type_id() );
                try {
                    switch (myList.get(position).getEvent_type_id()) {
                        case 0:
                            // Type 0 has no file, so its eventData text is shown in a dialog built
                            // on the tapped view's context.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
                            alertDialogBuilder.setTitle(v.getContext().getString(R.string.textMsg));
                            alertDialogBuilder.setMessage(myList.get(position).getEventData());
                            alertDialogBuilder.setPositiveButton(v.getContext().getString(R.string.dlgConfirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The only button just closes the dialog.
                                    arg0.dismiss();
                                }
                            });

                            alertDialogBuilder.show();

                            break;
                        case 1:
                            // Types 1 to 3 hand the stored eventFile URL to any app that can view the
                            // MIME type. If no installed app handles it, startActivity throws
                            // ActivityNotFoundException, and the user is told so below.
                            Intent audioIntent = new Intent();
                            audioIntent.setAction(Intent.ACTION_VIEW);
                            audioIntent.setDataAndType(Uri.parse(myList.get(position).getEventFile()), "audio/*");
                            v.getContext().startActivity(audioIntent);

                            break;
                        case 2:
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(myList.get(position).getEventFile()), "image/*");
                            v.getContext().startActivity(intent);
                            break;
                        case 3:
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_VIEW);
                            intent2.setDataAndType(Uri.parse(myList.get(position).getEventFile()), "video/*");
                            v.getContext().startActivity(intent2);
                            break;
                        // Unknown type ids do nothing when tapped.
                        default:

                            break;

                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.noViewer), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // The row is returned fully bound, though its map image may still be loading.
        return myView;
    }
}
