/*
 * Declares an adapter that passes its parameters to AdapterBase and adds nothing.
 */
package unnamed;

public final class ProjectionAdapter extends AdapterBase 
{
   public ProjectionAdapter( AdapterParams params ) 
   {
      super( params );
   }

}
