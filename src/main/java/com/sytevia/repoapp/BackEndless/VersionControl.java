/*
 * Maps one record of the VersionControl table in the Backendless data store to a plain Java object
 * and wraps the store calls for that table. Instance methods send this object to the store, and
 * static methods read records from it. Each operation comes in two forms: a blocking form that
 * returns the result or throws, and an Async form that returns at once and reports success or
 * failure through the callback. The server assigns created, updated, objectId and ownerId, so they
 * have getters only.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.Date;
import java.util.List;

public class VersionControl
{
  private Date created;
  private String currentImprovement;
  /**
   * Integer rather than int, so a record with no value reads back as null; a caller that unboxes
   * getCurrentVersion() into an int must check for null first.
   */
  private Integer currentVersion;
  /**
   * Stays null until the first save. While it is null, save() inserts a new record; once it is
   * set, save() updates the record with this id.
   */
  private String objectId;
  private String ownerId;
  private Date updated;
  public Date getCreated()
  {
    return this.created;
  }
  
  public String getCurrentImprovement()
  {
    return this.currentImprovement;
  }
  
  public void setCurrentImprovement( String currentImprovement )
  {
    this.currentImprovement = currentImprovement;
  }
  
  public String getOwnerId()
  {
    return this.ownerId;
  }
  
  public String getObjectId()
  {
    return this.objectId;
  }
  
  public Date getUpdated()
  {
    return this.updated;
  }
  
  public Integer getCurrentVersion()
  {
    return this.currentVersion;
  }
  
  public void setCurrentVersion( Integer currentVersion )
  {
    this.currentVersion = currentVersion;
  }
  
  /**
   * Returns the object as the server stored it, with the system fields filled in, so callers
   * should use the returned object from then on.
   */
  public VersionControl save()
  {
    return Backendless.Data.of( VersionControl.class ).save( this );
  }
  
  public void saveAsync( AsyncCallback<VersionControl> callback )
  {
    Backendless.Data.of( VersionControl.class ).save( this, callback );
  }
  
  /**
   * Deletes the record that matches this object's objectId, so the object must have been saved or
   * loaded first; the Long is the value the store reports for the deletion.
   */
  public Long remove()
  {
    return Backendless.Data.of( VersionControl.class ).remove( this );
  }
  
  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( VersionControl.class ).remove( this, callback );
  }
  
  /**
   * Looks up one record by its objectId; the id is passed to the store as given.
   */
  public static VersionControl findById( String id )
  {
    return Backendless.Data.of( VersionControl.class ).findById( id );
  }
  
  public static void findByIdAsync( String id, AsyncCallback<VersionControl> callback )
  {
    Backendless.Data.of( VersionControl.class ).findById( id, callback );
  }
  
  /**
   * Takes no query, so it returns the store's first record of the whole table; findLast does the
   * same for the other end.
   */
  public static VersionControl findFirst()
  {
    return Backendless.Data.of( VersionControl.class ).findFirst();
  }
  
  public static void findFirstAsync( AsyncCallback<VersionControl> callback )
  {
    Backendless.Data.of( VersionControl.class ).findFirst( callback );
  }
  
  public static VersionControl findLast()
  {
    return Backendless.Data.of( VersionControl.class ).findLast();
  }
  
  public static void findLastAsync( AsyncCallback<VersionControl> callback )
  {
    Backendless.Data.of( VersionControl.class ).findLast( callback );
  }
  
  /**
   * Returns one page of matches. The where clause, sort, page size and offset all come from the
   * builder, so reading more than one page means calling again with a moved offset.
   */
  public static List<VersionControl> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( VersionControl.class ).find( queryBuilder );
  }
  
  /**
   * Same query as find, but the list arrives in the callback's success handler and errors arrive
   * in its fault handler instead of being thrown.
   */
  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<VersionControl>> callback )
  {
    Backendless.Data.of( VersionControl.class ).find( queryBuilder, callback );
  }
}
