/*
 * Holds thirteen int ids, each equal to the field of the same name in AppDrawables and
 * MaterialDrawables, so a value changed here must also change there for the classes to agree.
 */
package app.ui.drawables.notification;

 public final class NotificationDrawables {
     public static final int notification_action_background = 2131231058;
     public static final int notification_bg = 2131231059;
     public static final int notification_bg_low = 2131231060;
     public static final int notification_bg_low_normal = 2131231061;
     public static final int notification_bg_low_pressed = 2131231062;
     public static final int notification_bg_normal = 2131231063;
     public static final int notification_bg_normal_pressed = 2131231064;
     public static final int notification_icon_background = 2131231065;
     public static final int notification_template_icon_bg = 2131231066;
     public static final int notification_template_icon_low_bg = 2131231067;
     public static final int notification_tile_bg = 2131231068;
      /**
       * The only blank final here, set when the class is initialized; the others are constants
       * copied into their readers.
       */
      public static final int abc_vector_test;
      public static final int notify_panel_notification_icon_bg = 2131231069;

      static {
          abc_vector_test = 2131230814;
      }
}
