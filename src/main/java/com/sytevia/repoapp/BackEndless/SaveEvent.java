/*
 * Saves one user report to Backendless, first uploading its media file to Firebase Storage when it
 * has one. The constructor stores the inputs and logs in, and the login callback calls
 * prepareData. prepareData strips spaces from the city and adds a file extension by type. It then
 * saves a FeedBack record, saves a text item directly, or starts googleSaveFile. Once the upload
 * and its download URL both succeed, googleSaveFile calls createSingleItem, which fills the shared
 * singleItem from the stored fields and saves it. Every step runs in a callback, so later steps
 * read the values set at construction and in prepareData.
 */
package com.sytevia.repoapp.BackEndless;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.geo.GeoPoint;
import com.backendless.persistence.DataQueryBuilder;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.sytevia.repoapp.MainActivity;
import com.sytevia.repoapp.R;
import com.sytevia.repoapp.cls.FeedBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SaveEvent {
    private final String TAG = "SaveData";
    String userLang="";
    /**
     * Each fixed id belongs to one event type and is picked in prepareData.
     */
    private final String videoId = "32E8765E-D640-FA98-FF67-41F35D14B800";
    private final String audioId = "89930ED5-9D8F-1E3D-FFDE-8A9863AE1500";
    private final String textId = "9D241148-BD9A-AA63-FFA3-04E151EC1800";
    private final String imageId = "BA3FF3E6-C2AD-CE20-FF86-1C34D2A2AF00";
    /**
     * May be null, in which case getNameFromType stores unknown.
     */
    DetectedActivity activityType;
    /**
     * The ordinal order here puts video before image, while the stored type ids make image 2 and
     * video 3. So ids are set by an explicit mapping in googleSaveFile, never by ordinal().
     */
    public enum EventType{
        text,audio,video,image,feedback
    }
    Location myLocation;
    String myLanguage="";
    EventType eventType;
    /**
     * Read once when the object is created, so MainActivity.context must be set before a SaveEvent
     * is built. Every toast in the callbacks uses it.
     */
    Context context = MainActivity.context;
    events singleEvent;
    events_items singleItem;
    List<event_types> myType;
    Calendar eventDate;
    String eventId;
    GeoPoint point;
    String fileLocation,engCity;
    String fileFolder;
    String myText;
    int gov;
    String fileName = "";
    /**
     * Fixed at construction, so the saved time is when the report was made, not when a slow upload
     * finishes.
     */
    Date currentTime = new Date(System.currentTimeMillis());
    String fileUrl="";

    /**
     * All saving starts from the login success callback. If login fails, nothing is saved and the
     * user is told so. eventId and fileName each get their own UUID after the device id. aEngCity
     * and aLocation must be non-null, because they are used in prepareData and createSingleItem.
     */
    public SaveEvent(EventType aEventType, Location aLocation, String aReportFile, String aReportText, String aEngCity,String mylang,DetectedActivity activity,String userLanguage) {
        myLocation = aLocation;
        eventType = aEventType;
        eventDate = Calendar.getInstance();
        eventId = MainActivity.deviceId + "_" + UUID.randomUUID().toString();
        singleEvent = new events();
        singleItem = new events_items();
        myText = aReportText;
        engCity = aEngCity;
        fileLocation = aReportFile;
        // The extension is added later in prepareData, for example .jpg for an image, giving
        // deviceId_uuid.jpg.
        fileName = MainActivity.deviceId + "_" + UUID.randomUUID().toString();
        myLanguage = mylang;
        activityType = activity;
        userLang=userLanguage;



        // Logs in with deviceId as the user name. The final true asks Backendless to keep the
        // login for later sessions.
        Backendless.UserService.login(MainActivity.deviceId,context.getString(R.string.backendless_user_password),new AsyncCallback<BackendlessUser>(){
            @Override
            public void handleResponse( BackendlessUser user )
            {
                Log.e("Save", "handleResponse: user logged" );
                prepareData();
                // user has been logged in
            }

            @Override
            public void handleFault( BackendlessFault fault )
            {
                Log.e( "user error", "saveEvent: "+fault.getDetail() );
                // login failed, to get the error code call fault.getCode()
                Toast.makeText(context, context.getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
            }
        },true);



    }

    /**
     * Maps a detected activity to a stored label: IN_VEHICLE gives in_vehicle, while WALKING,
     * RUNNING or any other value falls to unknown. A null activity throws on getType, and the
     * catch also returns unknown.
     */
    private String getNameFromType(DetectedActivity activityType) {
        try {
            int actType = activityType.getType();
            switch (actType) {
                case DetectedActivity.IN_VEHICLE:
                    return "in_vehicle";
                case DetectedActivity.ON_BICYCLE:
                    return "on_bicycle";
                case DetectedActivity.ON_FOOT:
                    return "on_foot";
                case DetectedActivity.STILL:
                    return "still";
                case DetectedActivity.UNKNOWN:
                    return "unknown";
                case DetectedActivity.TILTING:
                    return "tilting";
                default:
                    return "unknown";
            }
        }catch(Exception e){
            return "unknown";
        }
    }

    private void prepareData() {
        Backendless.initApp(context, "YOUR_BACKENDLESS_APP_ID", "YOUR_BACKENDLESS_API_KEY");
        String objectId = "";


        // Removes spaces from the city name, so New York becomes NewYork. Repeated spaces yield
        // empty pieces that add nothing. A null engCity throws here, inside the login callback.
        String[] mySplit = engCity.split(" ");


        engCity = "";
        for (int i = 0; i < mySplit.length; i++) {
            engCity = engCity + mySplit[i];
        }

        // Adds the extension by type, so an audio report becomes deviceId_uuid.wav. Feedback
        // clears the file fields, and text keeps fileName bare because nothing is uploaded.
        switch (eventType) {
            case text:
                objectId = textId;
                break;
            case audio:
                fileName = fileName + ".wav";
                objectId = audioId;
                break;
            case video:
                fileName = fileName + ".mp4";
                objectId = videoId;
                break;
            case image:
                fileName = fileName + ".jpg";
                objectId = imageId;
                break;
            case feedback:
                objectId = "";
                fileName = "";
                fileFolder = "";
                break;
        }

        DataQueryBuilder queryBuilder = DataQueryBuilder.create();
        queryBuilder.setWhereClause("objectId='" + objectId + "'");

        // Text and feedback need no upload and are saved at once. The three media types go through
        // googleSaveFile, which saves the item later.
        if ((eventType == EventType.text) || (eventType == EventType.feedback)) {
            /* if text save without file link and insert new event */
            if (eventType != EventType.feedback) {
                // Type id 0 with an empty file URL and gs path, which ReportAdapter shows as a
                // text message.
                createSingleItem(0, "","");
            } else {
                // Feedback saves only myText as a FeedBack record, and no location, city or item
                // is written.
                FeedBack myFeedback = new FeedBack(myText);
                Backendless.Data.of(FeedBack.class).save(myFeedback, new AsyncCallback<FeedBack>() {
                    @Override
                    public void handleResponse(FeedBack response) {
                        Toast.makeText(context, context.getResources().getString(R.string.dataOK), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {
                        Log.e("feedback", "handleFault: " + fault.getMessage());
                        Toast.makeText(context, context.getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if ((eventType == EventType.audio) || (eventType == EventType.video) || (eventType == EventType.image)) {


            // googleSaveFile turns the folder name passed here into the stored type id.
            if (eventType == EventType.video) googleSaveFile(fileLocation, "video");
            if (eventType == EventType.audio) googleSaveFile(fileLocation, "audio");
            if (eventType == EventType.image) googleSaveFile(fileLocation, "image");
        }
    }

    /**
     * Uploads the local file to pushCity/folder/fileName, then fetches its download URL, and only
     * then saves the item. If the upload fails, no item is saved and the user is told so.
     */
    private void googleSaveFile(String fileLocation, String folder) {

        // Create a storage reference from our app

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        Log.e(TAG, "GooglesaveFile: start uploading image");
        // fileLocation must be a local file path, because it is wrapped with Uri.fromFile.
        Uri file = Uri.fromFile(new File(fileLocation));
        // The storage path is pushCity/folder/fileName, such as pushCity/image/deviceId_uuid.jpg.
        // It reads fileName after prepareData has added the extension.
        final StorageReference fileRef = storageRef.child("" + MainActivity.pushCity + "/" + folder + "/" + fileName);
        UploadTask uploadTask = fileRef.putFile(file);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The item is saved only once the download URL arrives, so eventFile holds a URL
                // that ReportAdapter can hand to a viewer app.
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {

                        Log.e(TAG, "upLoaded: " + uri.toString());
                        int eventTypeId = 0;
                        // The audio folder gives 1, image gives 2 and video gives 3, while any
                        // other folder leaves 0. These match the ids ReportAdapter switches on.
                        if (folder.equals("audio")) eventTypeId = 1;
                        if (folder.equals("image")) eventTypeId = 2;
                        if (folder.equals("video")) eventTypeId = 3;
                        // The gs path repeats the storage path under the bucket address, so the
                        // file can be found by bucket location as well as by URL.
                        String gs = "gs://storage-bucket.example/" + MainActivity.pushCity + "/" + folder + "/" + fileName;
                        createSingleItem(eventTypeId, uri.toString(), gs);

                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Log.e(TAG, "onFailure: " + exception.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Saves the current report as a single event item.
     */

    private void createSingleItem(final int eventTypeId, String aURL, String gs_file){

        // myLocation must be non-null, since its coordinates go into the GeoPoint and again into
        // lat and lan.
        singleItem.setGps(new GeoPoint(myLocation.getLatitude(), myLocation.getLongitude()));

        // getBearing gives 0 when the location has no bearing, so 0 is stored in that case too.
        double ber=0;
        try{
            ber= Double.valueOf(myLocation.getBearing());
        }catch(Exception e){

        }
        // myText goes into both eventData and eventVoice, and ReportAdapter shows eventData in its
        // dialog for type 0.
        singleItem.setEventData(myText);
        singleItem.setEventFile(aURL);
        singleItem.setEventGS(gs_file);
        singleItem.setBearing(ber);
        // city and myCity both get the space-free engCity from prepareData, so this must run after
        // prepareData.
        singleItem.setCity(engCity);
        singleItem.setEventID(this.eventId);
        singleItem.setIsBlock(false);
        singleItem.setMobileId(MainActivity.deviceId);
        singleItem.setTime(currentTime);
        singleItem.setEventVoice(myText);
        singleItem.setEvent_lang(myLanguage);
        Log.e(TAG, "createSingleItem: language "+myLanguage );
        singleItem.setEvent_type_id(eventTypeId);
        singleItem.setLan(myLocation.getLongitude());
        singleItem.setLat(myLocation.getLatitude());
        singleItem.setMyCity(engCity);
        singleItem.setActivity(getNameFromType(activityType));
        singleItem.setUserLang(userLang);

        // Success and failure each just show a toast, and nothing is retried.
        Backendless.Data.of(events_items.class).save(singleItem, new AsyncCallback<events_items>() {
            @Override
            public void handleResponse(events_items response) {
                Toast.makeText(context, context.getResources().getString(R.string.dataOK), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "handleResponse: data saved!");

            }

            @Override
            public void handleFault(BackendlessFault fault) {
                Log.e(TAG, "handleFault: " + fault.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills singleEvent from the location, city and shared ids without saving it.
     * checkForOpenEvent and addNewEvent read its GPS, coordinates and city, so this must be called
     * before them.
     */
    private void createSingleEventOld(int eventId){
        double ber=0;
        try{
            ber= Double.valueOf(myLocation.getBearing());

        }catch(Exception e){

        }

        singleEvent.setBer(ber);
        singleEvent.setCity(MainActivity.pushCity);
        singleEvent.setEventDate(currentTime);
        singleEvent.setEventDesc("הודעה אנונימית");
        singleEvent.setEventGPS(new GeoPoint(myLocation.getLatitude(), myLocation.getLongitude()));
        singleEvent.setGov(gov);
        singleEvent.setEventID(this.eventId);
        singleEvent.setEventRate(0);
        singleEvent.setIsClosed(false);
        singleEvent.setLan(myLocation.getLongitude());
        singleEvent.setLat(myLocation.getLatitude());
        singleEvent.setMobileID(MainActivity.deviceId);

    }

    /**
     * Uses the blocking find, so it must run off the UI thread. The clause keeps open events whose
     * eventGPS lies under 0.1 km, that is 100 m, from this event's point.
     */
    private void checkForOpenEvent(){
        GeoPoint location = singleEvent.getEventGPS();
        String whereClause = "distance( " + location.getLatitude().doubleValue() + ", " + location.getLongitude().doubleValue() +
                ", eventGPS.latitude, eventGPS.longitude ) < km(0.1) AND isClosed='false'";
        DataQueryBuilder queryBuilder = DataQueryBuilder.create();
        queryBuilder.setWhereClause(whereClause);
        List<events> results = new ArrayList<events>();
        // If find throws, results stays the empty list, so a failed query is treated as no open
        // event nearby.
        try {
            results = Backendless.Data.of(events.class).find(queryBuilder);
        }catch(Exception e){

        }
            if (results.size() == 0) {
                addNewEvent();
            }
    }


    /** Relations are saved in the background, off the UI thread that runs the save callbacks. */
    private final AsyncCallback<Integer> relationSaved = new AsyncCallback<Integer>() {
        // Success is ignored and faults are only logged, so a failed relation leaves the saved
        // objects unlinked and the user is not told.
        @Override
        public void handleResponse(Integer count) {
        }

        @Override
        public void handleFault(BackendlessFault fault) {
            Log.e(TAG, "relation: " + fault.getMessage());
        }
    };

    /**
     * Saves singleItem, then links the saved copy to existEvent under eventItems and to myType
     * under eventType. Both links use the response because it carries the objectId.
     */
    private void addEventItemOld(final events existEvent){
        singleItem.setEventFile(fileUrl);

        Log.e("", "addEventItem: before save");
        singleItem.saveAsync(new AsyncCallback<events_items>() {
            @Override
            public void handleResponse(events_items response) {

                Log.e(TAG, "handleResponse: saved!");

                List<events_items> itemList = new ArrayList<>();
                itemList.add(response);
                Backendless.Persistence.of(events.class).addRelation(existEvent, "eventItems", itemList, relationSaved);
                Backendless.Persistence.of(events_items.class).setRelation(response, "eventType", myType, relationSaved);
                Toast.makeText(context, context.getResources().getString(R.string.dataOK), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void handleFault(BackendlessFault fault) {
                Log.e("error", "handleFault: "+fault.getMessage() );
            }
        });
    }


    private void addNewEvent() {
            Log.e("", "addNewEvent: start new event");

            // Builds the point from singleEvent's lat and lan, so createSingleEventOld must have
            // filled them. If savePoint throws, point keeps this unsaved object, which is still
            // related below.
            point = new GeoPoint(singleEvent.getLat(), singleEvent.getLan());
            point.addCategory("Israel");
            point.addMetadata("location", singleEvent.getCity());
            try {
                point = Backendless.Geo.savePoint(point);
            }catch (Exception e){

            }

            // The point is related under eventGPS only after the event is saved, using the saved
            // response.
            singleEvent.saveAsync(new AsyncCallback<events>() {
                @Override
                public void handleResponse(events response) {
                    List<GeoPoint> pointList = new ArrayList<>();
                    pointList.add(point);
                    Backendless.Persistence.of(events.class).addRelation(response, "eventGPS", pointList, relationSaved);
                    Log.e("", "handleResponse: going to single event");
                }

                @Override
                public void handleFault(BackendlessFault fault) {
                    Log.e("", "handleFault: single event :" + fault.getMessage());
                }
            });
        }


    /**
     * Codes 2 to 8 each select a mirror, a rotation or both. For example, 2 mirrors left to right,
     * 3 turns 180 degrees, 6 turns 90 degrees clockwise and 8 turns 90 degrees counterclockwise.
     * Any other code returns source untouched.
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                // The rotation is set first and the mirror is applied after it, so code 4 turns
                // 180 degrees and then mirrors.
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }

        try {
            // On success source is recycled, so the caller must use only the returned bitmap. On
            // OutOfMemoryError, null is returned and source is left intact.
            Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }


}
