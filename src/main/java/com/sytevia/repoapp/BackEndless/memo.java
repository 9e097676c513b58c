/*
 * Holds one memo record, with its text, a memoTime date, an isBlock flag and an eventId, and saves
 * it to or loads it from the Backendless store chosen by this class. The columns the server fills,
 * objectId, ownerId, created and updated, have no setters and are only read. Save, remove and the
 * static finders each delegate in a single call. The Async forms return at once and deliver the
 * result or fault to the given callback.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.List;

@SuppressWarnings( "unused" )
public class memo
{
  private String objectId;
  private java.util.Date created;
  private String ownerId;
  /**
   * This is a boxed Boolean, so it is null until it is set or loaded, and unboxing a null
   * getIsBlock() into a boolean throws NullPointerException.
   */
  private Boolean isBlock;
  private java.util.Date memoTime;
  private String eventId;
  public String getObjectId()
  {
    return objectId;
  }

  /**
   * Declared after getObjectId but mapped the same way as the fields above; field order has no
   * effect on storage.
   */
  private String memo;
  private java.util.Date updated;
  public String getOwnerId()
  {
    return ownerId;
  }
  public Boolean getIsBlock()
  {
    return isBlock;
  }
  public void setIsBlock( Boolean isBlock )
  {
    this.isBlock = isBlock;
  }
  public java.util.Date getMemoTime()
  {
    return memoTime;
  }
  public void setMemoTime( java.util.Date memoTime )
  {
    this.memoTime = memoTime;
  }
  public java.util.Date getCreated()
  {
    return created;
  }
  public String getMemo()
  {
    return memo;
  }
  public void setMemo( String memo )
  {
    this.memo = memo;
  }
  public java.util.Date getUpdated()
  {
    return updated;
  }
  public String getEventId()
  {
    return eventId;
  }
  public void setEventId( String eventId )
  {
    this.eventId = eventId;
  }
                                                    
  public memo save()
  {
    return Backendless.Data.of( memo.class ).save( this );
  }

  public void saveAsync( AsyncCallback<memo> callback )
  {
    Backendless.Data.of( memo.class ).save( this, callback );
  }

  /**
   * Deletes the stored record identified by this object's objectId, so the object must have been
   * saved or loaded first.
   */
  public Long remove()
  {
    return Backendless.Data.of( memo.class ).remove( this );
  }

  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( memo.class ).remove( this, callback );
  }

  public static memo findById( String id )
  {
    return Backendless.Data.of( memo.class ).findById( id );
  }

  public static void findByIdAsync( String id, AsyncCallback<memo> callback )
  {
    Backendless.Data.of( memo.class ).findById( id, callback );
  }

  public static memo findFirst()
  {
    return Backendless.Data.of( memo.class ).findFirst();
  }

  public static void findFirstAsync( AsyncCallback<memo> callback )
  {
    Backendless.Data.of( memo.class ).findFirst( callback );
  }

  public static memo findLast()
  {
    return Backendless.Data.of( memo.class ).findLast();
  }

  public static void findLastAsync( AsyncCallback<memo> callback )
  {
    Backendless.Data.of( memo.class ).findLast( callback );
  }

  public static List<memo> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( memo.class ).find( queryBuilder );
  }

  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<memo>> callback )
  {
    Backendless.Data.of( memo.class ).find( queryBuilder, callback );
  }
}
