/*
 * Stores a single type string per record in the releatedChoice table and exposes the Backendless
 * data store for that table through instance save and remove calls and static finders. objectId,
 * ownerId, created and updated are filled by the library from server responses and have no
 * setters. Each call is a one-line delegate, and the Async forms return immediately and report
 * through the callback.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.List;

@SuppressWarnings( "unused" )
public class releatedChoice
{
  private String objectId;
  private java.util.Date created;
  private java.util.Date updated;
  /**
   * This is the only column the client sets, and nothing here checks its value.
   */
  private String type;
  private String ownerId;
  public String getObjectId()
  {
    return objectId;
  }

  public java.util.Date getCreated()
  {
    return created;
  }
  public java.util.Date getUpdated()
  {
    return updated;
  }
  public String getType()
  {
    return type;
  }
  public void setType( String type )
  {
    this.type = type;
  }
  public String getOwnerId()
  {
    return ownerId;
  }
                                                    
  public releatedChoice save()
  {
    return Backendless.Data.of( releatedChoice.class ).save( this );
  }

  public void saveAsync( AsyncCallback<releatedChoice> callback )
  {
    Backendless.Data.of( releatedChoice.class ).save( this, callback );
  }

  public Long remove()
  {
    return Backendless.Data.of( releatedChoice.class ).remove( this );
  }

  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( releatedChoice.class ).remove( this, callback );
  }

  /**
   * Looks up by objectId, the server-assigned key, not by type.
   */
  public static releatedChoice findById( String id )
  {
    return Backendless.Data.of( releatedChoice.class ).findById( id );
  }

  public static void findByIdAsync( String id, AsyncCallback<releatedChoice> callback )
  {
    Backendless.Data.of( releatedChoice.class ).findById( id, callback );
  }

  /**
   * findFirst and findLast take no query, so they consider the whole table rather than a filtered
   * set.
   */
  public static releatedChoice findFirst()
  {
    return Backendless.Data.of( releatedChoice.class ).findFirst();
  }

  public static void findFirstAsync( AsyncCallback<releatedChoice> callback )
  {
    Backendless.Data.of( releatedChoice.class ).findFirst( callback );
  }

  public static releatedChoice findLast()
  {
    return Backendless.Data.of( releatedChoice.class ).findLast();
  }

  public static void findLastAsync( AsyncCallback<releatedChoice> callback )
  {
    Backendless.Data.of( releatedChoice.class ).findLast( callback );
  }

  public static List<releatedChoice> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( releatedChoice.class ).find( queryBuilder );
  }

  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<releatedChoice>> callback )
  {
    Backendless.Data.of( releatedChoice.class ).find( queryBuilder, callback );
  }
}
