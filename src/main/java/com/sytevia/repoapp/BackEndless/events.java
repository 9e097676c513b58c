/*
 * Maps one record of the events table to a Java object and wraps its Backendless save, remove and
 * find calls. A record carries location values (lat, lan, eventGPS), status flags, descriptive
 * text, and relation lists to dep, events_items, releatedChoice and other events records. Setters
 * only change this local copy until save() or saveAsync() sends it. The static finders pass any
 * query builder to the store unchanged, so the builder alone decides which relations come back
 * filled. Every Integer, Double and Boolean value is a wrapper and can be null.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.geo.GeoPoint;
import com.backendless.persistence.DataQueryBuilder;

import java.util.Date;
import java.util.List;

public class events
{
  private Double ber;
  private String city;
  /**
   * A number column, not a reference to the closeArea class in this package.
   */
  private Integer closeArea;
  private String closeDesc;
  private Date created;
  /**
   * Relation lists stay null unless they were set here or requested by the query that loaded the
   * object.
   */
  private List<dep> dep;
  private Date eventDate;
  private String eventDesc;
  /**
   * A Backendless GeoPoint held apart from lat and lan; nothing in this class keeps the two in
   * step, so code that changes one must change the other itself.
   */
  private GeoPoint eventGPS;
  private String eventID;
  private List<events_items> eventItems;
  private Integer eventRate;
  private Integer gov;
  /**
   * These Boolean flags have three states (null, true, false); a test like if (getIsClosed())
   * throws a NullPointerException when the column was never set.
   */
  private Boolean inWork;
  private Boolean isClosed;
  private Boolean isDanger;
  private Boolean isDispatch;
  private Double lan;
  private Double lat;
  private String localCity;
  private Boolean mngIsClose;
  private String mobileID;
  private String objectId;
  private String ownerId;
  /**
   * Links to other records of this same table, so a loaded event can point back to events that
   * contain it.
   */
  private List<events> relatedEvent;
  private List<releatedChoice> relatedType;
  /**
   * A private instance Double, not the static long that Java serialization reads, so it is stored
   * and loaded like any other column.
   */
  private Double serialVersionUID;
  private Date updated;
  public String getCity()
  {
    return this.city;
  }
  
  public void setCity( String city )
  {
    this.city = city;
  }
  
  public Double getLan()
  {
    return this.lan;
  }
  
  public void setLan( Double lan )
  {
    this.lan = lan;
  }
  
  public Integer getEventRate()
  {
    return this.eventRate;
  }
  
  public void setEventRate( Integer eventRate )
  {
    this.eventRate = eventRate;
  }
  
  public Integer getGov()
  {
    return this.gov;
  }
  
  public void setGov( Integer gov )
  {
    this.gov = gov;
  }
  
  public Date getCreated()
  {
    return this.created;
  }
  
  public Date getUpdated()
  {
    return this.updated;
  }
  
  public String getOwnerId()
  {
    return this.ownerId;
  }
  
  public String getEventID()
  {
    return this.eventID;
  }
  
  public void setEventID( String eventID )
  {
    this.eventID = eventID;
  }
  
  public Double getBer()
  {
    return this.ber;
  }
  
  public void setBer( Double ber )
  {
    this.ber = ber;
  }
  
  public String getMobileID()
  {
    return this.mobileID;
  }
  
  public void setMobileID( String mobileID )
  {
    this.mobileID = mobileID;
  }
  
  public Boolean getInWork()
  {
    return this.inWork;
  }
  
  public void setInWork( Boolean inWork )
  {
    this.inWork = inWork;
  }
  
  public Boolean getMngIsClose()
  {
    return this.mngIsClose;
  }
  
  public void setMngIsClose( Boolean mngIsClose )
  {
    this.mngIsClose = mngIsClose;
  }
  
  public String getLocalCity()
  {
    return this.localCity;
  }
  
  public void setLocalCity( String localCity )
  {
    this.localCity = localCity;
  }
  
  public Integer getCloseArea()
  {
    return this.closeArea;
  }
  
  public void setCloseArea( Integer closeArea )
  {
    this.closeArea = closeArea;
  }
  
  public Double getSerialVersionUID()
  {
    return this.serialVersionUID;
  }
  
  public void setSerialVersionUID( Double serialVersionUID )
  {
    this.serialVersionUID = serialVersionUID;
  }
  
  public Double getLat()
  {
    return this.lat;
  }
  
  public void setLat( Double lat )
  {
    this.lat = lat;
  }
  
  public String getEventDesc()
  {
    return this.eventDesc;
  }
  
  public void setEventDesc( String eventDesc )
  {
    this.eventDesc = eventDesc;
  }
  
  public Date getEventDate()
  {
    return this.eventDate;
  }
  
  public void setEventDate( Date eventDate )
  {
    this.eventDate = eventDate;
  }
  
  public Boolean getIsClosed()
  {
    return this.isClosed;
  }
  
  public void setIsClosed( Boolean isClosed )
  {
    this.isClosed = isClosed;
  }
  
  public String getCloseDesc()
  {
    return this.closeDesc;
  }
  
  public void setCloseDesc( String closeDesc )
  {
    this.closeDesc = closeDesc;
  }
  
  public String getObjectId()
  {
    return this.objectId;
  }
  
  public Boolean getIsDanger()
  {
    return this.isDanger;
  }
  
  public void setIsDanger( Boolean isDanger )
  {
    this.isDanger = isDanger;
  }
  
  public Boolean getIsDispatch()
  {
    return this.isDispatch;
  }
  
  public void setIsDispatch( Boolean isDispatch )
  {
    this.isDispatch = isDispatch;
  }
  
  public List<events> getRelatedEvent()
  {
    return this.relatedEvent;
  }
  
  /**
   * Keeps the caller's list itself and makes no copy, so later changes to that list show up in
   * this object and in the next save. The other list setters behave the same way.
   */
  public void setRelatedEvent( List<events> relatedEvent )
  {
    this.relatedEvent = relatedEvent;
  }
  
  public List<events_items> getEventItems()
  {
    return this.eventItems;
  }
  
  public void setEventItems( List<events_items> eventItems )
  {
    this.eventItems = eventItems;
  }
  
  public List<releatedChoice> getRelatedType()
  {
    return this.relatedType;
  }
  
  public void setRelatedType( List<releatedChoice> relatedType )
  {
    this.relatedType = relatedType;
  }
  
  public List<dep> getDep()
  {
    return this.dep;
  }
  
  public void setDep( List<dep> dep )
  {
    this.dep = dep;
  }
  
  public GeoPoint getEventGPS()
  {
    return this.eventGPS;
  }
  
  /**
   * Replaces the GeoPoint reference only; lat and lan keep their old values.
   */
  public void setEventGPS( GeoPoint eventGPS )
  {
    this.eventGPS = eventGPS;
  }
  
  /**
   * Inserts the object when objectId is null, otherwise updates that record, and returns the
   * stored object with its system fields filled in.
   */
  public events save()
  {
    return Backendless.Data.of( events.class ).save( this );
  }
  
  public void saveAsync( AsyncCallback<events> callback )
  {
    Backendless.Data.of( events.class ).save( this, callback );
  }
  
  /**
   * The record to delete is found by objectId, so the object must have been saved or loaded first.
   */
  public Long remove()
  {
    return Backendless.Data.of( events.class ).remove( this );
  }
  
  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( events.class ).remove( this, callback );
  }
  
  /**
   * Fetches by objectId and not by the eventID column; the two ids are separate values.
   */
  public static events findById( String id )
  {
    return Backendless.Data.of( events.class ).findById( id );
  }
  
  public static void findByIdAsync( String id, AsyncCallback<events> callback )
  {
    Backendless.Data.of( events.class ).findById( id, callback );
  }
  
  public static events findFirst()
  {
    return Backendless.Data.of( events.class ).findFirst();
  }
  
  public static void findFirstAsync( AsyncCallback<events> callback )
  {
    Backendless.Data.of( events.class ).findFirst( callback );
  }
  
  public static events findLast()
  {
    return Backendless.Data.of( events.class ).findLast();
  }
  
  public static void findLastAsync( AsyncCallback<events> callback )
  {
    Backendless.Data.of( events.class ).findLast( callback );
  }
  
  /**
   * Returns one page shaped by the builder's where clause, sort, paging and related settings; more
   * pages need repeated calls with a moved offset.
   */
  public static List<events> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( events.class ).find( queryBuilder );
  }
  
  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<events>> callback )
  {
    Backendless.Data.of( events.class ).find( queryBuilder, callback );
  }
}
