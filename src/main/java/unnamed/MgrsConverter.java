/*
 * Converts between latitude/longitude, UTM easting/northing and MGRS grid strings. projectUtm is
 * the forward transverse Mercator projection using a six-term series. projectUtmSouthAware removes
 * the southern false northing so northing is continuous across the equator, which lets toLatLng
 * invert the projection by Newton iteration from a spherical first guess. toMgrs picks the UTM
 * zone, including the Norway and Svalbard exceptions, then projects and formats the zone, band,
 * 100 km square letters and five-digit offsets.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class MgrsConverter 
{
   /**
    * Column letters for the 100 km square; zone z uses set (z - 1) % 3, so zones 1, 4, 7 and so on
    * share ABCDEFGH.
    */
   public static final String[] LETTER_SETS = { "ABCDEFGH", "JKLMNPQR", "STUVWXYZ" };

   // MGRS and UTM patterns; compiled but not kept
   static
   {
      // A malformed pattern here would make class initialization fail.
      Pattern.compile( "([1-9]|[1-5][0-9]|60)([C-HJ-NP-X])([A-HJ-NP-Z])([A-HJ-NP-V])([0-9]{0,10})" );
      Pattern.compile( "([1-9]|[1-5][0-9]|60)\\s*([NS])\\s+([0-9]{5,6})\\s+([0-9]{1,8})" );
   }

   // Inverts the UTM projection, starting from a rough spherical estimate
   public static LatLng toLatLng( double easting, double northing, int zone )
   {
      // First guess at about 111,133 m per degree; northing must already be measured from the
      // equator (negative in the south), matching projectUtmSouthAware.
      double latitude = (northing / 111132.95);
      // Metres from the 500,000 m central easting, divided by metres per degree at that latitude,
      // plus the central meridian 6·zone − 183; for example, zone 33 gives 15°.
      double longitude = (easting - 500_000) / (111_320 * Math.cos( Math.toRadians( latitude ) )) + (6 * zone - 183);

      // Each pass projects three times to estimate the Jacobian by forward differences over 1e-4
      // degrees.
      for ( int q = 0; q < 4; ++q ) // Newton
      {
         var estimate = projectUtmSouthAware( latitude, longitude, zone );
         var latitudeStep = projectUtmSouthAware( latitude + 1e-4, longitude, zone );
         var longitudeStep = projectUtmSouthAware( latitude, longitude + 1e-4, zone );

         var deltaRdPhi   = latitudeStep.easting - estimate.easting;
         var deltaRdLng   = longitudeStep.easting - estimate.easting;
         var deltaSdPhi   = latitudeStep.northing - estimate.northing;
         var deltaSdLng   = longitudeStep.northing - estimate.northing;
         var deltaX       = easting - estimate.easting;
         var deltaY       = northing - estimate.northing;
         // Determinant of the 2×2 difference matrix; the updates below solve for the step by
         // Cramer's rule, scaled by 1e-4 because the differences span 1e-4 degrees.
         var jacobian     = deltaRdPhi * deltaSdLng - deltaRdLng * deltaSdPhi;

         latitude += ((deltaSdLng * deltaX) - (deltaRdLng * deltaY)) * 1e-4 / jacobian;
         longitude += ((deltaRdPhi * deltaY) - (deltaSdPhi * deltaX)) * 1e-4 / jacobian;
      }

      // Returned in degrees after exactly four passes; there is no convergence test.
      return new LatLng( latitude, longitude );
   }

   public static String toMgrs( double latitude, double longitude )
   {
      // Rejects NaN, infinity and points outside UTM coverage (south of −80° or at or north of
      // 84°), which return null.
      if ( Double.isFinite( latitude ) && Double.isFinite( longitude ) && !(latitude < -80 || latitude >= 84 || longitude < -180 || longitude > 180) )
      {
         // Six-degree zones counted from 180°W; min keeps longitude 180 in zone 60 (floor(60) + 1
         // = 61 → 60).
         int zone = Math.min( 60, (int) Math.floor( (180 + longitude) / 6 ) + 1 );
      
         // Zone exceptions around Norway and Svalbard
         if ( latitude >= 56 && latitude < 64 && longitude >= 3 && longitude < 12 ) zone = 32;
         else if ( latitude >= 72 && longitude >= 0 && longitude < 42 )
         {
            if ( longitude < 9 ) zone = 31;
            else if ( longitude < 21 ) zone = 33;
            else if ( longitude < 33 ) zone = 35;
            else zone = 37;
         }
         
         var proj = projectUtm( latitude, longitude, zone );
         var easting = (int) Math.floor( proj.easting );
         var northing = (int) Math.floor( proj.northing );

         // Bands are 8° tall from −80°; min keeps 72–84° in band X, for example latitude 83 gives
         // 163 / 8 = 20 → 19 → X.
         var band = "CDEFGHJKLMNPQRSTUVWX".charAt( Math.min( 19, (int) ((latitude + 80) / 8) ) );
         // Column letter from the 100 km easting digit; for example, easting 512,345 in zone 33
         // uses set 32 % 3 = 2, index 5 − 1 = 4, giving W.
         var column = LETTER_SETS[(zone - 1) % 3].charAt( (easting / 100_000) - 1 );
         // Row letters repeat every 2,000 km (20 letters); even zones start five letters later.
         var row = "ABCDEFGHJKLMNPQRSTUV".charAt( ((northing / 100_000) + (zone % 2 == 0 ? 5 : 0)) % 20 );

         // Keeps only the metres within the 100 km square, zero-padded to five digits, so 512,345
         // becomes 12345.
         return String.format( Locale.ROOT, "%02d%c %c%c %05d %05d", zone, band, column, row, easting % 100_000, northing % 100_000 );
      }

      return null;
   }

   /**
    * Projects degrees to metres about the zone's central meridian 6·zone − 183; southern latitudes
    * get a 10,000,000 m false northing.
    */
   public static EastingNorthing projectUtm( double latitude, double longitude, int zone )
   {
      final double E        = Math.sqrt( 0.0066943799901413165 ), // first eccentricity
                   kA       = 6.364902166165086E06,               // scale factor times rectifying radius
                   falseEasting = 500_000,
                   falseNorthing = 10_000_000;

      // series coefficients of the transverse Mercator projection
      final var a     = new double[] { 8.377318206244698e-4, 7.608527773572307e-7, 1.1976455033294527e-9, 2.4291706072013587e-12, 5.711757677865804e-15, 1.4911177312583895e-17 };

      var phi = Math.toRadians( latitude );
      var lambda = Math.toRadians( longitude - (zone * 6 - 183) );

      var t = Math.tan( phi );
      var eSinPhi = Math.sin( phi ) * E;
      // Computes sinh(e·atanh(e·sinφ)) through log, since atanh(x) = ½·ln((1+x)/(1−x)).
      var sigma = Math.sinh( Math.log( (eSinPhi + 1) / (1 - eSinPhi) ) * (E * 0.5) );
      // taup is the tangent of the conformal latitude.
      var taup = Math.hypot( 1, sigma ) * t - Math.hypot( 1, t ) * sigma;
      // xip and etap are the transverse Mercator coordinates on the conformal sphere before the
      // series correction.
      var xip = Math.atan2( taup, Math.cos( lambda ) );
      var ratio = Math.sin( lambda ) / Math.hypot( taup, Math.cos( lambda ) );
      var etap = Math.copySign( Math.log( Math.hypot( 1, ratio ) + Math.abs( ratio ) ), ratio ); // asinh
      var xi = xip;
      var eta = etap;

      // Adds six correction terms at the even multiples 2, 4, …, 12 of xip and etap.
      for ( int i = 1; i <= 6; ++i )
      {
         double k = i * 2;
         xi += Math.cosh( k * etap ) * (Math.sin( k * xip ) * a[i - 1]);
         eta += Math.sinh( k * etap ) * (Math.cos( k * xip ) * a[i - 1]);
      }
      
      var northing = kA * xi;

      if ( latitude < 0 )
      {
         northing += falseNorthing;
      }

      // Easting is offset by 500,000 m so the central meridian maps to 500,000.
      return new EastingNorthing( eta * kA + falseEasting, northing );
   }


   public static EastingNorthing projectUtmSouthAware( double latitude, double longitude, int zone )
   {
      var proj = projectUtm( latitude, longitude, zone );

      // Removes the southern false northing so northing is negative south of the equator, as the
      // Newton step in toLatLng requires.
      return new EastingNorthing( proj.easting, proj.northing - (latitude < 0 ? 10_000_000 : 0) );
   }
}
