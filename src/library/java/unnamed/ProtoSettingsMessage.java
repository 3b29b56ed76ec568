/*
 * Protobuf-lite style message holding two optional int fields and two packed float lists, changed
 * through static helpers. zzd is a bit set of which ints were set: bit 1 for zzg, bit 2 for zzh.
 * Both float lists start as the shared empty PackedFloatList and are swapped for a private
 * growable copy on first append. dynamicMethod answers the runtime's numbered requests with the
 * default instance, a new instance, a builder or an info table.
 */
package unnamed;

import java.util.Arrays;

public final class ProtoSettingsMessage extends LiteMessage implements LiteMessageView {
   /**
    * Single default instance, registered with LiteMessage in the static block so it can be looked
    * up by class.
    */
   private static final ProtoSettingsMessage DEFAULT_INSTANCE;
   private int zzd;
   private int zzg;
   private int zzh;
   private int zzi;
   private int zzj;
   /**
    * zze and zzf start as the shared PackedFloatList.EMPTY, so nothing may append to them until
    * they are replaced by a mutable copy.
    */
   private ProtoList zze;
   private ProtoList zzf;

   static {
      ProtoSettingsMessage instance = new ProtoSettingsMessage();
      DEFAULT_INSTANCE = instance;
      LiteMessage.registerDefaultInstance(ProtoSettingsMessage.class, instance);
   }

   public ProtoSettingsMessage() {
      ProtoList empty = PackedFloatList.EMPTY;
      this.zze = empty;
      this.zzf = empty;
   }

   public static SettingsBuilder newBuilder() {
      return (SettingsBuilder) DEFAULT_INSTANCE.createBuilder();
   }

   public static void setSecondValue(ProtoSettingsMessage message, int value) {
      // Setting bit 2 marks zzh present, so a value of 0 still counts as set.
      message.zzd |= 2;
      message.zzh = value;
   }

   public static void addToFirstList(ProtoSettingsMessage message, float value) {
      ProtoList list = message.zze;
      // An immutable list is copied into a larger mutable one before appending
      if (!((BaseProtoList) list).mutable) {
         PackedFloatList current = (PackedFloatList) list;
         int size = current.count;
         int capacity;
         // Empty lists grow to capacity 10, others double: a count of 10 gives 20. Above
         // Integer.MAX_VALUE / 2 the sum wraps negative, capacity < size catches it, and the
         // method returns after Failures.capacityExceeded.
         if (size == 0) {
            capacity = 10;
         } else {
            capacity = size + size;
         }
         if (capacity < size) {
            Failures.capacityExceeded();
            return;
         }
         // The copy keeps current.count as its size and is built with true, so later appends skip
         // this branch and the shared empty list is never written.
         message.zze = new PackedFloatList(Arrays.copyOf(current.values, capacity), current.count, true);
      }
      ((PackedFloatList) message.zze).append(value);
   }

   public static void addToSecondList(ProtoSettingsMessage message, float value) {
      ProtoList list = message.zzf;
      // An immutable list is copied into a larger mutable one before appending
      if (!((BaseProtoList) list).mutable) {
         // Same copy-then-append growth as the first list, applied to zzf.
         PackedFloatList current = (PackedFloatList) list;
         int size = current.count;
         int capacity;
         if (size == 0) {
            capacity = 10;
         } else {
            capacity = size + size;
         }
         if (capacity < size) {
            Failures.capacityExceeded();
            return;
         }
         message.zzf = new PackedFloatList(Arrays.copyOf(current.values, capacity), current.count, true);
      }
      ((PackedFloatList) message.zzf).append(value);
   }

   public static void setFirstValue(ProtoSettingsMessage message, int value) {
      // Bit 1 of zzd records that zzg was set, independent of bit 2 for zzh.
      message.zzd |= 1;
      message.zzg = value;
   }

   @Override
   public final Object dynamicMethod(int method, LiteMessage other) {
      // method is shifted down by one: 1 returns byte 1, 3 an info table, 4 a new message, 5 a
      // builder on the default instance, 6 the default instance; 2 and any other value return
      // null.
      int index = method - 1;
      if (index == 0) {
         return (byte) 1;
      }
      if (index == 2) {
         Object[] objects = {"", "", "", "", "", "", ""};
         return new MessageInfoTable(DEFAULT_INSTANCE, "", objects);
      }
      if (index == 3) {
         return new ProtoSettingsMessage();
      }
      if (index == 4) {
         return new SettingsBuilder(DEFAULT_INSTANCE);
      }
      if (index == 5) {
         return DEFAULT_INSTANCE;
      }
      return null;
   }
}
