/*
 * Loads named image files from the folder given by the imagesFolder property as Swing ImageIcons
 * and caches each one in a static map by name. The public getters each pass a fixed image name to
 * a getIcon overload, which picks .gif or .jpg and then goes through the cached lookup in
 * getIcon(key, ext), so repeated calls of a getter return the same instance.
 */
package com.peldetia.platform.util;

import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.properties.SystemProperty;

import java.sql.Blob;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Returns the image files as icons
 */
public class ImageHelper {
   /**
    * Cache keyed by the bare image name, without extension; entries are never removed.
    */
   private static HashMap icons = new HashMap();
   
   /**
    * Static fields initialize in textual order, so bpmsImageDir must stay above imageDir, which
    * appends the separator to it; in the reverse order imageDir would be built from null.
    */
   public static final String bpmsImageDir = getBPMSImageDir();
   private static String imageDir = bpmsImageDir + SystemProperty.fileSeparator;
   Blob blob;
   /**
    * Private constructor prevents construction outside of this class.
    */
   private ImageHelper() {}

   public static ImageIcon getBuilderStartIcon() {
      return getIcon("start_16");
   }

   public static ImageIcon getBuilderDecisionIcon() {
      return getIcon("decision_16");
   }

   public static ImageIcon getBuilderLoopBeginIcon(){
	      return getIcon("forbegin_16",true);
	   }
	   public static ImageIcon getBuilderSplitterIcon(){
        return getIcon("splitter_16",true);
    }
    public static ImageIcon getBuilderConditionaJoinIcon(){
        return getIcon("conditionalfork_16",true);
        
     }
   public static ImageIcon getBuilderEventIcon(){
	      return getIcon("event_16",true);
	   }

   public static ImageIcon getBuilderSwitchIcon() {
	      return getIcon("switch_16");
   }
   public static ImageIcon getBuilderSendJSPIcon() {
	      return getIcon("SWP_16");
   }

   public static ImageIcon getBuilderDoneIcon() {
      return getIcon("done_16");
   }

   public static ImageIcon getConnectorIcon() {
      return getIcon("begin_16");
   }
   public static ImageIcon getAttachIcon() {
      return getIcon("attach");
   }
   public static ImageIcon getExecuteIcon() {
      return getIcon("execute", true);
   }
   public static ImageIcon getHelpIcon() {
      return getIcon("help", true);
   }

   public static ImageIcon getLogo() {
      return getIcon("logo1", true);
   }
   public static ImageIcon getOpenFileIcon() {
      return getIcon("openFile");
   }

   public static ImageIcon getStartIcon() {
      return getIcon("small_start");
   }

   public static ImageIcon getTaskIcon() {
      return getIcon("small_task");
   }

    /**
     * Uses the same name as getTaskIcon, so both return one shared cached instance.
     */
    public static ImageIcon getResolutionIcon() {
       return getIcon("small_task");
    }
   public static ImageIcon getDoneIcon() {
      return getIcon("small_done");
   }

   public static ImageIcon getANDIcon() {
      return getIcon("small_and");
   }

   public static ImageIcon getORIcon() {
      return getIcon("small_or");
   }
   public static ImageIcon getDecisionIcon() {
      return getIcon("small_decision");
   }
   
   public static ImageIcon getEventIcon() {
	      return getIcon("event_small");
   }
   public static ImageIcon getSendJSPIcon() {
	      return getIcon("Sendjsp_s");
}

       public static ImageIcon getSplitterIcon() {
        return getIcon("splitter_s");
     }
     public static ImageIcon getConditionalJoinIcon() {
        return getIcon("conditionalfork_S");
     }
   public static ImageIcon getLoopBreakIcon() {
	      return getIcon("break_loop_S");
   }
   public static ImageIcon getLoopContinueIcon() {
	      return getIcon("continue_loop_s");
   }
   public static ImageIcon getLoopEndIcon() {
	      return getIcon("forend_s");
   }
   public static ImageIcon getLoopBeginIcon() {
	      return getIcon("forbegin_s");
   }
   

   public static ImageIcon getProcessIcon() {
      return getIcon("process_16");
   }
   public static ImageIcon getWaitIcon() {
	      return getIcon("tick", true);
   }
   public static ImageIcon getConfigIcon() {
	      return getIcon("forbegin_32", true);
   }
   public static ImageIcon getSwitchIcon() {
	      return getIcon("switch_S");
   }
   public static ImageIcon getMinusIcon() {
	      return getIcon("zminus");
   }
   public static ImageIcon getPlusIcon() {
	      return getIcon("plus");
   }
   
   public static ImageIcon getDebuggerIcon() {
	      return getIcon("maindebugger", true);
   }
   public static ImageIcon getSearchIcon() {
       return getIcon("search", true);
}
   public static ImageIcon getServerIcon() {
	      return getIcon("server", true);
}
   public static ImageIcon getStopServerIcon() {
	      return getIcon("stopserver", true);
}
   public static ImageIcon getStartPortalIcon() {
	      return getIcon("portal", true);
}
   public static ImageIcon getLoggerIcon() {
	      return getIcon("logger");
}
   public static ImageIcon getNormalIcon() {
	      return getIcon("normal");
}
   
   public static ImageIcon getBPMSIcon() {
	      // Calls the extension overload directly, so the splash image loads as .jpg without the
	      // boolean form.
	      return getIcon("Splash","jpg");
}
   /**
    * Plain names default to .gif.
    */
   private static ImageIcon  getIcon(String key){
       return getIcon(key,"gif");   
    }
   /**
    * true selects .jpg; false returns null without touching the cache.
    */
   private static ImageIcon getIcon(String key, boolean flag){
    if (flag){
      return getIcon(key,"jpg");   }
      else {
          return null;
      }
    }
   public static ImageIcon getTransactionStartIcon() {
       return getIcon("transaction_start");
}
   
   public static ImageIcon getTransactionEndIcon() {
       return getIcon("transaction_end");
}
   public static ImageIcon getBuilderKPIIcon() {
       return getIcon("KPI");
}
  private static ImageIcon getIcon(String key, String ext) {
      // The lookup ignores ext, so if one name were requested as both .gif and .jpg, whichever
      // loaded first would be returned for both.
      ImageIcon icon = (ImageIcon) icons.get(key);

      if (null == icon) {
         // The path is the configured folder, the separator, the name and the extension, e.g.
         // start_16.gif inside that folder for getBuilderStartIcon.
         icon = new ImageIcon(imageDir + key + "." +ext);
         icons.put(key, icon);
      }
      return icon;
   }
   /**
    * Retrieve the imagesFolder property.
    *
    * @return String - the imagesFolder property.
    */
   private static String getBPMSImageDir() {
	       
	
      // Read once, during class initialization through bpmsImageDir; changing the property later
      // does not affect the paths used.
      return ResourcePropertyManager.get("imagesFolder");
   }
 
  
}
