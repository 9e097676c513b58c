/*
 * Maps one record of the lpr data table onto a plain Java object and wraps the Backendless data
 * store for that table. Getters and setters carry the columns the client writes. The
 * server-managed objectId, ownerId, created and updated values have getters only, so they come
 * from records the library returns. Each persistence method passes straight to
 * Backendless.Data.of(lpr.class), which picks the table by this class. Every blocking call has an
 * Async twin that reports through an AsyncCallback instead of returning a value.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.List;

public class lpr
{
  private java.util.Date created;
  private String data;
  /**
   * intID is stored as a String, so any ordering or comparison on it in a query is textual rather
   * than numeric.
   */
  private String intID;
  private String objectId;
  private String ownerId;
  private java.util.Date updated;
  private String url;
  public String getOwnerId()
  {
    return ownerId;
  }
  public String getData()
  {
    return data;
  }
  public void setData( String data )
  {
    this.data = data;
  }
  public java.util.Date getUpdated()
  {
    return updated;
  }
  public java.util.Date getCreated()
  {
    return created;
  }
  public String getUrl()
  {
    return url;
  }
  public void setUrl( String url )
  {
    this.url = url;
  }
  public String getIntID()
  {
    return intID;
  }
  public void setIntID( String intID )
  {
    this.intID = intID;
  }
  public String getObjectId()
  {
    return objectId;
  }
                                                    
  /**
   * Inserts a new record when objectId is null and updates the record with that objectId
   * otherwise. Read the server-assigned fields from the returned object.
   */
  public lpr save()
  {
    return Backendless.Data.of( lpr.class ).save( this );
  }

  public void saveAsync( AsyncCallback<lpr> callback )
  {
    Backendless.Data.of( lpr.class ).save( this, callback );
  }

  public Long remove()
  {
    return Backendless.Data.of( lpr.class ).remove( this );
  }

  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( lpr.class ).remove( this, callback );
  }

  public static lpr findById( String id )
  {
    return Backendless.Data.of( lpr.class ).findById( id );
  }

  public static void findByIdAsync( String id, AsyncCallback<lpr> callback )
  {
    Backendless.Data.of( lpr.class ).findById( id, callback );
  }

  public static lpr findFirst()
  {
    return Backendless.Data.of( lpr.class ).findFirst();
  }

  public static void findFirstAsync( AsyncCallback<lpr> callback )
  {
    Backendless.Data.of( lpr.class ).findFirst( callback );
  }

  public static lpr findLast()
  {
    return Backendless.Data.of( lpr.class ).findLast();
  }

  public static void findLastAsync( AsyncCallback<lpr> callback )
  {
    Backendless.Data.of( lpr.class ).findLast( callback );
  }

  public static List<lpr> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( lpr.class ).find( queryBuilder );
  }

  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<lpr>> callback )
  {
    Backendless.Data.of( lpr.class ).find( queryBuilder, callback );
  }
}
