/*
 * Models a task record with a title, a start and an end, an owner string and border and background
 * colors, and persists it through the Backendless store chosen by this class. The
 * server-maintained objectId, ownerId, created and updated have getters only. Instance methods
 * save or delete this record, and static methods find records by id, first, last or query. Each of
 * them has an Async twin that delivers its result to an AsyncCallback.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.List;

@SuppressWarnings( "unused" )
public class tasks
{
  /**
   * start and end are plain Strings, so no date parsing or start-before-end check happens here,
   * and queries compare them as text.
   */
  private String end;
  private String ownerId;
  private String title;
  /**
   * owner is a writable column of its own, separate from the read-only ownerId that the server
   * assigns.
   */
  private String owner;
  private java.util.Date created;
  private String start;
  private java.util.Date updated;
  /**
   * Colors are kept as given, with no format check.
   */
  private String borderColor;
  private String objectId;
  private String backgroundColor;
  public String getEnd()
  {
    return end;
  }
  public void setEnd( String end )
  {
    this.end = end;
  }
  public String getOwnerId()
  {
    return ownerId;
  }

  public String getTitle()
  {
    return title;
  }
  public void setTitle( String title )
  {
    this.title = title;
  }
  public String getOwner()
  {
    return owner;
  }
  public void setOwner( String owner )
  {
    this.owner = owner;
  }
  public java.util.Date getCreated()
  {
    return created;
  }
  public String getStart()
  {
    return start;
  }
  public void setStart( String start )
  {
    this.start = start;
  }
  public java.util.Date getUpdated()
  {
    return updated;
  }
  public String getBorderColor()
  {
    return borderColor;
  }
  public void setBorderColor( String borderColor )
  {
    this.borderColor = borderColor;
  }
  public String getObjectId()
  {
    return objectId;
  }

  public String getBackgroundColor()
  {
    return backgroundColor;
  }
  public void setBackgroundColor( String backgroundColor )
  {
    this.backgroundColor = backgroundColor;
  }
                                                    
  public tasks save()
  {
    return Backendless.Data.of( tasks.class ).save( this );
  }

  public void saveAsync( AsyncCallback<tasks> callback )
  {
    Backendless.Data.of( tasks.class ).save( this, callback );
  }

  public Long remove()
  {
    return Backendless.Data.of( tasks.class ).remove( this );
  }

  /**
   * Returns at once, and the deletion result or fault arrives later on the callback, so code after
   * this call cannot assume the record is gone.
   */
  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( tasks.class ).remove( this, callback );
  }

  public static tasks findById( String id )
  {
    return Backendless.Data.of( tasks.class ).findById( id );
  }

  public static void findByIdAsync( String id, AsyncCallback<tasks> callback )
  {
    Backendless.Data.of( tasks.class ).findById( id, callback );
  }

  public static tasks findFirst()
  {
    return Backendless.Data.of( tasks.class ).findFirst();
  }

  public static void findFirstAsync( AsyncCallback<tasks> callback )
  {
    Backendless.Data.of( tasks.class ).findFirst( callback );
  }

  public static tasks findLast()
  {
    return Backendless.Data.of( tasks.class ).findLast();
  }

  public static void findLastAsync( AsyncCallback<tasks> callback )
  {
    Backendless.Data.of( tasks.class ).findLast( callback );
  }

  public static List<tasks> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( tasks.class ).find( queryBuilder );
  }

  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<tasks>> callback )
  {
    Backendless.Data.of( tasks.class ).find( queryBuilder, callback );
  }
}
