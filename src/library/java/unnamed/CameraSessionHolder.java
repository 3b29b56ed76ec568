/*
 * Holds a camera session and a settings source after null-checking all four constructor arguments.
 */
package unnamed;

public final class CameraSessionHolder {
   public final SessionHandle cameraSession;
   public final SettingsSource settings;

   public CameraSessionHolder(SessionHandle session, GraphConfig graph, SettingsSource settings, SessionListener listener) {
      // getClass() throws NullPointerException on null; graph and listener are checked this way
      // but not stored.
      session.getClass();
      graph.getClass();
      settings.getClass();
      listener.getClass();
      this.cameraSession = session;
      this.settings = settings;
   }
}
