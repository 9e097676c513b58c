/*
 * Saves one report on Backendless as an events_items record with a linked GeoPoint. The
 * constructor reads the location, maps the type to a stored id, builds a point with metadata and
 * logs in with a fixed account. Only a successful login calls saveData. saveData saves the item,
 * then saves the point, then relates the point to the saved item under gps, so each step waits on
 * the one before it.
 */
package com.sytevia.repoapp.BackEndless;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.geo.GeoPoint;
import com.sytevia.repoapp.MainActivity;
import com.sytevia.repoapp.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SendEventToServer {



    private String city;
    private GeoPoint gps;
    private int event_type_id;
    private String mobileId;
    private Double lat;
    private Double lan;
    private String eventID;
    private String eventVoice;
    private String eventData;
    private String event_lang;
    private Integer rate;
    private String eventVideo;
    private String eventFile;
    private String eventGS;
    private Boolean isBlock;
    private event_types eventType;
    private Double bearing;
    private Date time;
    private Integer gov;

    private String fileLocation;
    /**
     * Taken from MainActivity.context at creation, and used by the toasts in the save callbacks.
     */
    private Context context = MainActivity.context;

    private String folder = "";
    private String ext = "";
    private String fileName;
    private Location myLocation;

    private Double serialVersionUID;
    private String objectId;
    private Date created;
    private String ownerId;
    private Date updated;

    public enum EventType{
        text,audio,video,image,feedback
    }

    /**
     * gps_location must be non-null, since its coordinates are read at once and again in saveData.
     */
    public SendEventToServer(EventType aEventType, Location gps_location, String aReportFile, String aReportText,int aGov) {


        lat = gps_location.getLatitude();
        lan = gps_location.getLongitude();
        myLocation  = gps_location;
        // Maps the report type to the stored id: text is 0, audio 1, image 2 and video 3, with a
        // folder and extension for the media types. Feedback takes the default and gets -1.
        switch (aEventType){
            case text: event_type_id = 0; break;
            case audio: event_type_id = 1; folder = "/audio/";ext=".wav"; break;
            case image: event_type_id = 2;folder = "/image/";ext=".jpg"; break;
            case video: event_type_id = 3;folder = "/video/";ext="mp4";break;
            default: event_type_id = -1; break;

        }

        // eventID and fileName each get a separate UUID after the device id.
        eventID = MainActivity.deviceId+"_"+ UUID.randomUUID().toString();
        eventVoice = aReportText;
        gov = aGov;
        fileLocation = aReportFile;
        fileName = MainActivity.deviceId+"_"+ UUID.randomUUID().toString();

        // The point carries device, device id and city metadata, and its category is added only
        // after the item is saved.
        gps = new GeoPoint(lat,lan);
        gps.putMetadata("device","android");
        gps.putMetadata("deviceID",MainActivity.deviceId);
        gps.putMetadata("city",MainActivity.pushCity);

        // Logs in with a fixed account and saves the event once logged in. Failure does not stop
        // construction.
        Backendless.UserService.login("device@mail.example",context.getString(R.string.backendless_user_password),new AsyncCallback<BackendlessUser>(){
            @Override
            public void handleResponse( BackendlessUser user )
            {
                Log.e("Save", "handleResponse: user logged" );
                // user has been logged in
                saveData();
            }

            @Override
            public void handleFault( BackendlessFault fault )
            {   Log.e( "user error", "handleFault: "+fault.getDetail() );
                // login failed, to get the error code call fault.getCode()
            }
        },true);



    }

    private void saveData(){

        events_items items = new events_items();

        double ber=0;
        try{
            // getBearing gives 0 when the location has no bearing, and the catch leaves ber at 0
            // if reading it throws.
            ber= Double.valueOf(myLocation.getBearing());
        }catch(Exception e){

        }
        items.setEventFile(eventFile);
        items.setEventGS(eventGS);
        items.setBearing(ber);
        items.setCity(MainActivity.pushCity);
        items.setEventID(eventID);
        items.setIsBlock(false);
        items.setMobileId(MainActivity.deviceId);
        // The time is taken when saving runs after login, not when the object was built.
        items.setTime(new Date());
        items.setEventVoice(eventVoice);
        items.setEvent_lang(MainActivity.mySystemLanguage);
        // The id chosen in the constructor, which is -1 for feedback, decides the label
        // ReportAdapter shows.
        items.setEvent_type_id(event_type_id);
        items.setLan(myLocation.getLongitude());
        items.setLat(myLocation.getLatitude());
        items.setEvent_lang(MainActivity.mySystemLanguage);

        // The point is saved only after the item is saved, so the relation uses the saved
        // response, which carries an objectId. If the point save fails, the item stays without a
        // gps relation and the user is told the report was not sent.
        items.saveAsync(new AsyncCallback<events_items>() {
            @Override
            public void handleResponse(final events_items response) {
                gps.addCategory(MainActivity.pushCity);

                Backendless.Geo.savePoint(gps, new AsyncCallback<GeoPoint>() {
                    @Override
                    public void handleResponse(GeoPoint point) {
                        List<GeoPoint> pointList = new ArrayList<>();
                        pointList.add(point);
                        // The relation is saved in the background, off the UI thread this runs on.
                        Backendless.Persistence.of(events_items.class).addRelation(response,"gps",pointList,new AsyncCallback<Integer>() {
                            @Override
                            public void handleResponse(Integer count) {
                            }

                            @Override
                            public void handleFault(BackendlessFault fault) {
                                Log.e("geoPoint", "relation: "+fault.getMessage() );
                            }
                        });
                        // The success toast depends only on the point save, since the relation
                        // result is just logged.
                        Toast.makeText(context, context.getResources().getString(R.string.dataOK), Toast.LENGTH_SHORT).show();
                        Log.e("geoPoint", "handleResponse: data saved!");
                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {
                        Toast.makeText(context, context.getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
                        Log.e("geoPoint", "handleFault: "+fault.getMessage() );
                    }
                });

            }

            @Override
            public void handleFault(BackendlessFault fault) {
                // If the item save fails, no point is saved and the user sees the error toast.
                Toast.makeText(context, context.getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
                Log.e("event", "handleFault: "+fault.getMessage() );
            }
        });

    }
}
