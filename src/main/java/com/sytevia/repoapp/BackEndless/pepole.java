/*
 * Maps a pepole record, which has a url and a free-text more column, onto a Java object and gives
 * it save, remove and lookup calls on the Backendless store picked by this class. The server-set
 * objectId, ownerId, created and updated values have getters only. Every blocking method has an
 * Async counterpart that hands the result or fault to an AsyncCallback instead.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.List;

public class pepole
{
  private String objectId;
  private String more;
  private java.util.Date created;
  private String url;
  private String ownerId;
  private java.util.Date updated;
  public String getObjectId()
  {
    return objectId;
  }

  public String getMore()
  {
    return more;
  }
  public void setMore( String more )
  {
    this.more = more;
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
  public String getOwnerId()
  {
    return ownerId;
  }
  public java.util.Date getUpdated()
  {
    return updated;
  }
                                                    
  /**
   * Use the returned object afterwards, since it carries the objectId that later save and remove
   * calls need in order to reach the same record.
   */
  public pepole save()
  {
    return Backendless.Data.of( pepole.class ).save( this );
  }

  public void saveAsync( AsyncCallback<pepole> callback )
  {
    Backendless.Data.of( pepole.class ).save( this, callback );
  }

  public Long remove()
  {
    return Backendless.Data.of( pepole.class ).remove( this );
  }

  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( pepole.class ).remove( this, callback );
  }

  public static pepole findById( String id )
  {
    return Backendless.Data.of( pepole.class ).findById( id );
  }

  public static void findByIdAsync( String id, AsyncCallback<pepole> callback )
  {
    Backendless.Data.of( pepole.class ).findById( id, callback );
  }

  public static pepole findFirst()
  {
    return Backendless.Data.of( pepole.class ).findFirst();
  }

  public static void findFirstAsync( AsyncCallback<pepole> callback )
  {
    Backendless.Data.of( pepole.class ).findFirst( callback );
  }

  public static pepole findLast()
  {
    return Backendless.Data.of( pepole.class ).findLast();
  }

  public static void findLastAsync( AsyncCallback<pepole> callback )
  {
    Backendless.Data.of( pepole.class ).findLast( callback );
  }

  /**
   * Returns a single page of matches shaped by the builder's where clause, sort order, page size
   * and offset. Reading further rows takes another call with a moved offset.
   */
  public static List<pepole> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( pepole.class ).find( queryBuilder );
  }

  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<pepole>> callback )
  {
    Backendless.Data.of( pepole.class ).find( queryBuilder, callback );
  }
}
