/*
 * Represents a record of the pakachim table: a name, city and cell, a position given both as a
 * location string and as lat and lng numbers, and the canClose, inShift and sos flags. Setters
 * exist only for the columns the client writes. objectId, ownerId, created and updated are
 * read-only here and come from records the server returns. Persistence goes straight to
 * Backendless.Data.of(pakachim.class), and each blocking call is paired with an Async form that
 * reports through an AsyncCallback.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.DataQueryBuilder;

import java.util.List;

public class pakachim
{
  private Boolean canClose;
  /**
   * location is a separate String from lat and lng, and nothing here keeps them in step, so a
   * caller that changes one must set the others itself.
   */
  private String location;
  private Double lng;
  private Double lat;
  private String ownerId;
  private String name;
  private String city;
  private String objectId;
  private java.util.Date updated;
  private String mobile_id;
  private java.util.Date created;
  /**
   * This is an ordinary instance field of type Double, stored as a column like the others; it is
   * not the static long that Java serialization reads.
   */
  private Double serialVersionUID;
  /**
   * The flags are boxed Booleans, so a record whose column is empty gives null, and unboxing that
   * null throws NullPointerException.
   */
  private Boolean inShift;
  private Boolean sos;
  private String cell;

  public Boolean getCanClose()
  {
    return canClose;
  }

  public void setCanClose( Boolean canClose )
  {
    this.canClose = canClose;
  }

  public String getLocation()
  {
    return location;
  }

  public void setLocation( String location )
  {
    this.location = location;
  }

  public Double getLng()
  {
    return lng;
  }

  public void setLng( Double lng )
  {
    this.lng = lng;
  }

  public Double getLat()
  {
    return lat;
  }

  public void setLat( Double lat )
  {
    this.lat = lat;
  }

  public String getOwnerId()
  {
    return ownerId;
  }

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public String getCity()
  {
    return city;
  }

  public void setCity( String city )
  {
    this.city = city;
  }

  public String getObjectId()
  {
    return objectId;
  }

  public java.util.Date getUpdated()
  {
    return updated;
  }

  public String getMobile_id()
  {
    return mobile_id;
  }

  public void setMobile_id( String mobile_id )
  {
    this.mobile_id = mobile_id;
  }

  public java.util.Date getCreated()
  {
    return created;
  }

  public Double getSerialVersionUID()
  {
    return serialVersionUID;
  }

  public void setSerialVersionUID( Double serialVersionUID )
  {
    this.serialVersionUID = serialVersionUID;
  }

  public Boolean getInShift()
  {
    return inShift;
  }

  public void setInShift( Boolean inShift )
  {
    this.inShift = inShift;
  }

  public Boolean getSos()
  {
    return sos;
  }

  public void setSos( Boolean sos )
  {
    this.sos = sos;
  }

  public String getCell()
  {
    return cell;
  }

  public void setCell( String cell )
  {
    this.cell = cell;
  }

  /**
   * Creates a new record when objectId is null, otherwise overwrites the record with that
   * objectId, and returns the stored copy with the server fields filled in.
   */
  public pakachim save()
  {
    return Backendless.Data.of( pakachim.class ).save( this );
  }

  public void saveAsync( AsyncCallback<pakachim> callback )
  {
    Backendless.Data.of( pakachim.class ).save( this, callback );
  }

  public Long remove()
  {
    return Backendless.Data.of( pakachim.class ).remove( this );
  }

  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( pakachim.class ).remove( this, callback );
  }

  public static pakachim findById( String id )
  {
    return Backendless.Data.of( pakachim.class ).findById( id );
  }

  public static void findByIdAsync( String id, AsyncCallback<pakachim> callback )
  {
    Backendless.Data.of( pakachim.class ).findById( id, callback );
  }

  public static pakachim findFirst()
  {
    return Backendless.Data.of( pakachim.class ).findFirst();
  }

  public static void findFirstAsync( AsyncCallback<pakachim> callback )
  {
    Backendless.Data.of( pakachim.class ).findFirst( callback );
  }

  public static pakachim findLast()
  {
    return Backendless.Data.of( pakachim.class ).findLast();
  }

  public static void findLastAsync( AsyncCallback<pakachim> callback )
  {
    Backendless.Data.of( pakachim.class ).findLast( callback );
  }

  public static List<pakachim> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( pakachim.class ).find( queryBuilder );
  }

  public static void findAsync( DataQueryBuilder queryBuilder, AsyncCallback<List<pakachim>> callback )
  {
    Backendless.Data.of( pakachim.class ).find( queryBuilder, callback );
  }
}
