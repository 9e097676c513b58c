/*
 * A class that declares no fields of its own but can be saved to and queried from the dep table;
 * events holds a list of these as a relation.
 */
package com.sytevia.repoapp.BackEndless;

import com.backendless.Backendless;
import com.backendless.persistence.DataQueryBuilder;

import java.util.List;

public class dep
{
  public dep save()
  {
    return Backendless.Data.of( dep.class ).save( this );
  }
  
  public static List<dep> find( DataQueryBuilder queryBuilder )
  {
    return Backendless.Data.of( dep.class ).find( queryBuilder );
  }
}
