/*
 * Maps an event_types record and can save it. Outside the server's system columns, it holds event
 * and eventType, but only eventType and created can be read here and none of them can be set.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;

import java.util.Date;

public class event_types
{
  private Date created;
  private String event;
  private Integer eventType;
  private String objectId;
  private String ownerId;
  private Date updated;
  
  public Integer getEventType()
  {
    return this.eventType;
  }
  
  public Date getCreated()
  {
    return this.created;
  }
  
  public event_types save()
  {
    return Backendless.Data.of( event_types.class ).save( this );
  }
}
