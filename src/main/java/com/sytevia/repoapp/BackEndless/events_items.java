/*
 * Maps one record of the events_items table to a Java object and wraps its Backendless save,
 * remove and find calls in the same blocking and Async pairs as events. A record holds an item's
 * location, times, flags, media references and text from several sources. It also holds single
 * relations to event_types and releatedChoice and list relations to lpr, pepole and memo records.
 * Each field maps to the column of the same name, so renaming a field, including its underscores,
 * changes which column it reads and writes. Setters only change the local copy until save() sends
 * it.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.geo.GeoPoint;
import com.backendless.persistence.DataQueryBuilder;

import java.util.Date;
import java.util.List;

public class events_items
{
  private String activity;
  /**
   * A Double wrapper like every numeric field here, so a record without it reads back as null.
   */
  private Double bearing;
  private String citizenMemo;
  private Integer citizenRate;
  private String city;
  private String closeReason;
  /**
   * closed and isClosed are two separate columns; setting one leaves the other as it was.
   */
  private Boolean closed;
  private Date created;
  private String eventData;
  private String eventFile;
  private String eventGS;
  private String eventID;
  /**
   * The item's type is held twice, as a relation to an event_types object and as the plain
   * event_type_id number, and nothing here syncs them.
   */
  private event_types eventType;
  private String eventVideo;
  private String eventVoice;
  private String event_lang;
  private Integer event_type_id;
  private Integer exif;
  /**
   * List relations to lpr, pepole and memo records; they stay null unless set here or requested by
   * the loading query.
   */
  private List<lpr> gCar;
  private String gColors;
  private List<pepole> gPepole;
  private String gRec;
  private String google;
  /**
   * Double here but Integer in events, so copying the value between the two classes needs an
   * explicit conversion.
   */
  private Double gov;
  /**
   * A Backendless GeoPoint kept apart from lat and lan; a change to one is not reflected in the
   * other.
   */
  private GeoPoint gps;
  private String imageSafe;
  private Boolean inWork;
  private Boolean isBlock;
  private Boolean isClosed;
  private Boolean isDanger;
  private Boolean isDispatch;
  private Double lan;
  private Double lat;
  private List<memo> memo;
  /**
   * Spelled mobileId here and mobileID in events, so the two tables use differently named columns.
   */
  private String mobileId;
  private String myCity;
  private String objectId;
  private String ownerId;
  private String personFace;
  private Double rate;
  private String raw;
  /**
   * A single relation here, while events holds a list of releatedChoice.
   */
  private releatedChoice relatedType;
  private String rptCity;
  /**
   * A private instance Double and not the static long of Java serialization, so it is stored like
   * any other column.
   */
  private Double serialVersionUID;
  /**
   * time and timeOnSite are separate Date columns; neither is set from the other or from created.
   */
  private Date time;
  private Date timeOnSite;
  private Date updated;
  private String userLang;
  /**
   * The web_ values are plain strings; any structure inside them must be parsed by the code that
   * reads them.
   */
  private String web_bestGuessLabels;
  private String web_pagesWithMatchingImages;
  private String web_partialMatchingImages;
  private String web_visuallySimilarImages;
  private String web_webEntities;
  public String getMyCity()
  {
    return this.myCity;
  }
  
  public void setMyCity( String myCity )
  {
    this.myCity = myCity;
  }
  
  public Double getBearing()
  {
    return this.bearing;
  }
  
  public void setBearing( Double bearing )
  {
    this.bearing = bearing;
  }
  
  public String getEvent_lang()
  {
    return this.event_lang;
  }
  
  public void setEvent_lang( String event_lang )
  {
    this.event_lang = event_lang;
  }
  
  public String getRptCity()
  {
    return this.rptCity;
  }
  
  public void setRptCity( String rptCity )
  {
    this.rptCity = rptCity;
  }
  
  public Boolean getIsDanger()
  {
    return this.isDanger;
  }
  
  public void setIsDanger( Boolean isDanger )
  {
    this.isDanger = isDanger;
  }
  
  public String getWeb_pagesWithMatchingImages()
  {
    return this.web_pagesWithMatchingImages;
  }
  
  public void setWeb_pagesWithMatchingImages( String web_pagesWithMatchingImages )
  {
    this.web_pagesWithMatchingImages = web_pagesWithMatchingImages;
  }
  
  public String getWeb_visuallySimilarImages()
  {
    return this.web_visuallySimilarImages;
  }
  
  public void setWeb_visuallySimilarImages( String web_visuallySimilarImages )
  {
    this.web_visuallySimilarImages = web_visuallySimilarImages;
  }
  
  public Date getCreated()
  {
    return this.created;
  }
  
  public Boolean getClosed()
  {
    return this.closed;
  }
  
  public void setClosed( Boolean closed )
  {
    this.closed = closed;
  }
  
  public String getGRec()
  {
    return this.gRec;
  }
  
  public void setGRec( String gRec )
  {
    this.gRec = gRec;
  }
  
  public String getActivity()
  {
    return this.activity;
  }
  
  public void setActivity( String activity )
  {
    this.activity = activity;
  }
  
  public Integer getExif()
  {
    return this.exif;
  }
  
  public void setExif( Integer exif )
  {
    this.exif = exif;
  }
  
  public Double getGov()
  {
    return this.gov;
  }
  
  public void setGov( Double gov )
  {
    this.gov = gov;
  }
  
  public String getEventGS()
  {
    return this.eventGS;
  }
  
  public void setEventGS( String eventGS )
  {
    this.eventGS = eventGS;
  }
  
  public String getEventID()
  {
    return this.eventID;
  }
  
  public void setEventID( String eventID )
  {
    this.eventID = eventID;
  }
  
  public String getMobileId()
  {
    return this.mobileId;
  }
  
  public void setMobileId( String mobileId )
  {
    this.mobileId = mobileId;
  }
  
  public String getEventVideo()
  {
    return this.eventVideo;
  }
  
  public void setEventVideo( String eventVideo )
  {
    this.eventVideo = eventVideo;
  }
  
  public String getImageSafe()
  {
    return this.imageSafe;
  }
  
  public void setImageSafe( String imageSafe )
  {
    this.imageSafe = imageSafe;
  }
  
  public Double getLat()
  {
    return this.lat;
  }
  
  public void setLat( Double lat )
  {
    this.lat = lat;
  }
  
  public Boolean getInWork()
  {
    return this.inWork;
  }
  
  public void setInWork( Boolean inWork )
  {
    this.inWork = inWork;
  }
  
  public String getWeb_webEntities()
  {
    return this.web_webEntities;
  }
  
  public void setWeb_webEntities( String web_webEntities )
  {
    this.web_webEntities = web_webEntities;
  }
  
  public String getCity()
  {
    return this.city;
  }
  
  public void setCity( String city )
  {
    this.city = city;
  }
  
  public String getOwnerId()
  {
    return this.ownerId;
  }
  
  public String getPersonFace()
  {
    return this.personFace;
  }
  
  public void setPersonFace( String personFace )
  {
    this.personFace = personFace;
  }
  
  public String getGColors()
  {
    return this.gColors;
  }
  
  public void setGColors( String gColors )
  {
    this.gColors = gColors;
  }
  
  public Boolean getIsClosed()
  {
    return this.isClosed;
  }
  
  public void setIsClosed( Boolean isClosed )
  {
    this.isClosed = isClosed;
  }
  
  public String getGoogle()
  {
    return this.google;
  }
  
  public void setGoogle( String google )
  {
    this.google = google;
  }
  
  public String getCitizenMemo()
  {
    return this.citizenMemo;
  }
  
  public void setCitizenMemo( String citizenMemo )
  {
    this.citizenMemo = citizenMemo;
  }
  
  public String getUserLang()
  {
    return this.userLang;
  }
  
  public void setUserLang( String userLang )
  {
    this.userLang = userLang;
  }
  
  public Integer getCitizenRate()
  {
    return this.citizenRate;
  }
  
  public void setCitizenRate( Integer citizenRate )
  {
    this.citizenRate = citizenRate;
  }
  
  public String getEventData()
  {
    return this.eventData;
  }
  
  public void setEventData( String eventData )
  {
    this.eventData = eventData;
  }
  
  public String getRaw()
  {
    return this.raw;
  }
  
  public void setRaw( String raw )
  {
    this.raw = raw;
  }
  
  public Boolean getIsBlock()
  {
    return this.isBlock;
  }
  
  public void setIsBlock( Boolean isBlock )
  {
    this.isBlock = isBlock;
  }
  
  public Boolean getIsDispatch()
  {
    return this.isDispatch;
  }
  
  public void setIsDispatch( Boolean isDispatch )
  {
    this.isDispatch = isDispatch;
  }
  
  public Integer getEvent_type_id()
  {
    return this.event_type_id;
  }
  
  public void setEvent_type_id( Integer event_type_id )
  {
    this.event_type_id = event_type_id;
  }
  
  public Date getTime()
  {
    return this.time;
  }
  
  public void setTime( Date time )
  {
    this.time = time;
  }
  
  public String getEventFile()
  {
    return this.eventFile;
  }
  
  public void setEventFile( String eventFile )
  {
    this.eventFile = eventFile;
  }
  
  public Double getRate()
  {
    return this.rate;
  }
  
  public void setRate( Double rate )
  {
    this.rate = rate;
  }
  
  public Double getSerialVersionUID()
  {
    return this.serialVersionUID;
  }
  
  public void setSerialVersionUID( Double serialVersionUID )
  {
    this.serialVersionUID = serialVersionUID;
  }
  
  public String getCloseReason()
  {
    return this.closeReason;
  }
  
  public void setCloseReason( String closeReason )
  {
    this.closeReason = closeReason;
  }
  
  public String getWeb_partialMatchingImages()
  {
    return this.web_partialMatchingImages;
  }
  
  public void setWeb_partialMatchingImages( String web_partialMatchingImages )
  {
    this.web_partialMatchingImages = web_partialMatchingImages;
  }
  
  public Date getUpdated()
  {
    return this.updated;
  }
  
  public Double getLan()
  {
    return this.lan;
  }
  
  public void setLan( Double lan )
  {
    this.lan = lan;
  }
  
  public String getEventVoice()
  {
    return this.eventVoice;
  }
  
  public void setEventVoice( String eventVoice )
  {
    this.eventVoice = eventVoice;
  }
  
  public String getObjectId()
  {
    return this.objectId;
  }
  
  public String getWeb_bestGuessLabels()
  {
    return this.web_bestGuessLabels;
  }
  
  public void setWeb_bestGuessLabels( String web_bestGuessLabels )
  {
    this.web_bestGuessLabels = web_bestGuessLabels;
  }
  
  public Date getTimeOnSite()
  {
    return this.timeOnSite;
  }
  
  public void setTimeOnSite( Date timeOnSite )
  {
    this.timeOnSite = timeOnSite;
  }
  
  public List<pepole> getGPepole()
  {
    return this.gPepole;
  }
  
  /**
   * Stores the caller's list reference without copying it, so later edits to that list also change
   * this object. The other list setters work the same way.
   */
  public void setGPepole( List<pepole> gPepole )
  {
    this.gPepole = gPepole;
  }
  
  public releatedChoice getRelatedType()
  {
    return this.relatedType;
  }
  
  public void setRelatedType( releatedChoice relatedType )
  {
    this.relatedType = relatedType;
  }
  
  public List<memo> getMemo()
  {
    return this.memo;
  }
  
  public void setMemo( List<memo> memo )
  {
    this.memo = memo;
  }
  
  public List<lpr> getGCar()
  {
    return this.gCar;
  }
  
  public void setGCar( List<lpr> gCar )
  {
    this.gCar = gCar;
  }
  
  public event_types getEventType()
  {
    return this.eventType;
  }
  
  /**
   * Replaces only the relation object; event_type_id keeps its old number.
   */
  public void setEventType( event_types eventType )
  {
    this.eventType = eventType;
  }
  
  public GeoPoint getGps()
  {
    return this.gps;
  }
  
  public void setGps( GeoPoint gps )
  {
    this.gps = gps;
  }
  
  /**
   * Inserts the item when objectId is null, otherwise updates that record; the returned object
   * carries the server-assigned fields.
   */
  public events_items save()
  {
    return Backendless.Data.of( events_items.class ).save( this );
  }
  
  public void saveAsync( AsyncCallback<events_items> callback )
  {
    Backendless.Data.of( events_items.class ).save( this, callback );
  }
  
  /**
   * Finds the record to delete by objectId, so the object must have been saved or loaded first.
   */
  public Long remove()
  {
    return Backendless.Data.of( events_items.class ).remove( this );
  }
  
  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( events_items.class ).remove( this, callback );
  }
  
  /**
   * Looks up by objectId, not by the eventID column.
   */
  public static events_items findById( String id )
  {
    return Backendless.Data.of( events_items.class ).findById( id );
  }
  
  public static void findByIdAsync( String id, AsyncCallback<events_items> callback )
  {
    Backendless.Data.of( events_items.class ).findById( id, callback );
  }
  
  /**
   * Takes no query, so it returns the first record of the whole table; findLast returns the last
   * one.
   */
  public static events_items findFirst()
  {
    return Backendless.Data.of( events_items.class ).findFirst();
  }
  
  public static void findFirstAsync( AsyncCallback<events_items> callback )
  {
    Backendless.Data.of( events_items.class ).findFirst( callback );
  }
  
  public static events_items findLast()
  {
    return Backendless.Data.of( events_items.class ).findLast();
  }
  
  public static void findLastAsync( AsyncCallback<events_items> callback )
  {
    Backendless.Data.of( events_items.class ).findLast( callback );
  }
  
  /**
   * Returns one page of matches, shaped by the builder's where clause, sort, paging and related
   * settings.
   */
  public static List<events_items> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( events_items.class ).find( queryBuilder );
  }
  
  /**
   * Returns at once; the list or the fault arrives later through the callback.
   */
  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<events_items>> callback )
  {
    Backendless.Data.of( events_items.class ).find( queryBuilder, callback );
  }
}
