/*
 * Maps one record of the closeArea table (lat, lan, radius and a why text) to a Java object and
 * wraps its Backendless store calls. Setters change only the local copy. Nothing reaches the
 * server until save() or saveAsync() runs, and reads always fetch fresh objects from the table
 * through the static finders. Every blocking call runs on the caller's thread and throws on
 * failure, while the Async variants hand the result or the fault to the given callback.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.Date;
import java.util.List;

public class closeArea
{
  private Date created;
  /**
   * lan and lat are Double wrappers, so a record saved without them reads back with null and not
   * 0.0.
   */
  private Double lan;
  private Double lat;
  /**
   * Filled by the server on the first save. save() uses it to decide between inserting a new
   * record and updating an existing one.
   */
  private String objectId;
  private String ownerId;
  /**
   * Integer wrapper: a record with no radius gives null, and unboxing it into an int throws a
   * NullPointerException.
   */
  private Integer radius;
  private Date updated;
  /**
   * Free text kept as given; the class does no checking or trimming.
   */
  private String why;
  
  public Double getLan()
  {
    return this.lan;
  }
  
  public void setLan( Double lan )
  {
    this.lan = lan;
  }
  
  public Double getLat()
  {
    return this.lat;
  }
  
  public void setLat( Double lat )
  {
    this.lat = lat;
  }
  
  public String getOwnerId()
  {
    return this.ownerId;
  }
  
  public String getObjectId()
  {
    return this.objectId;
  }
  
  public String getWhy()
  {
    return this.why;
  }
  
  public void setWhy( String why )
  {
    this.why = why;
  }
  
  public Integer getRadius()
  {
    return this.radius;
  }
  
  public void setRadius( Integer radius )
  {
    this.radius = radius;
  }
  
  public Date getUpdated()
  {
    return this.updated;
  }
  
  public Date getCreated()
  {
    return this.created;
  }
  
  /**
   * Inserts the object when objectId is null, otherwise updates that record; use the returned
   * object, because it carries the server-assigned fields.
   */
  public closeArea save()
  {
    return Backendless.Data.of( closeArea.class ).save( this );
  }
  
  public void saveAsync( AsyncCallback<closeArea> callback )
  {
    Backendless.Data.of( closeArea.class ).save( this, callback );
  }
  
  /**
   * Needs a saved or loaded object, since the record to delete is found by objectId.
   */
  public Long remove()
  {
    return Backendless.Data.of( closeArea.class ).remove( this );
  }
  
  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( closeArea.class ).remove( this, callback );
  }
  
  /**
   * Fetches the single record with this objectId.
   */
  public static closeArea findById( String id )
  {
    return Backendless.Data.of( closeArea.class ).findById( id );
  }
  
  public static void findByIdAsync( String id, AsyncCallback<closeArea> callback )
  {
    Backendless.Data.of( closeArea.class ).findById( id, callback );
  }
  
  public static closeArea findFirst()
  {
    return Backendless.Data.of( closeArea.class ).findFirst();
  }
  
  public static void findFirstAsync( AsyncCallback<closeArea> callback )
  {
    Backendless.Data.of( closeArea.class ).findFirst( callback );
  }
  
  public static closeArea findLast()
  {
    return Backendless.Data.of( closeArea.class ).findLast();
  }
  
  public static void findLastAsync( AsyncCallback<closeArea> callback )
  {
    Backendless.Data.of( closeArea.class ).findLast( callback );
  }
  
  /**
   * The builder passes through unchanged, so its where clause, sort and paging decide which
   * records come back and how many.
   */
  public static List<closeArea> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( closeArea.class ).find( queryBuilder );
  }
  
  /**
   * Returns at once; the list or the fault is delivered later through the callback.
   */
  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<closeArea>> callback )
  {
    Backendless.Data.of( closeArea.class ).find( queryBuilder, callback );
  }
}
