/*
 * Groups integer ids into seven public static int arrays of 11, 4, 1, 1, 5, 2 and 29 entries. The
 * class is abstract and only holds these tables.
 */
package app.attrs;

public abstract class AttrIds {
   /**
    * The field is final but the array is not, so an element written by any caller is seen by every
    * other reader of the shared array.
    */
   public static final int[] attrsSet1 = new int[]{
         16843132, 16843133, 16843581,
         2130968751, 2130969027, 2130969028,
         2130969031, 2130969249, 2130969667,
         2130969769, 2130969974
   };

   public static final int[] attrsSet2 = new int[]{
         2130969309, 2130969310, 2130969311, 2130969312
   };

   public static final int[] attrsSet3 = new int[]{
         2130969015
   };

   public static final int[] attrsSet4 = new int[]{
         2130969020
   };

   public static final int[] attrsSet5 = new int[]{
         2130968627, 2130968643, 2130969666,
         2130969804, 2130969951
   };

   public static final int[] attrsSet6 = new int[]{
         2130969025, 2130970135
   };

   /**
    * The largest set has 29 entries. After its first value it runs in steps of one.
    */
   public static final int[] attrsSet7 = new int[]{
         2130968576, 2130968978, 2130968979,
         2130968980, 2130968981, 2130968982,
         2130968983, 2130968984, 2130968985,
         2130968986, 2130968987, 2130968988,
         2130968989, 2130968990, 2130968991,
         2130968992, 2130968993, 2130968994,
         2130968995, 2130968996, 2130968997,
         2130968998, 2130968999, 2130969000,
         2130969001, 2130969002, 2130969003,
         2130969004, 2130969005
   };
}
