/*
 * Empty serializable type that declares no fields or methods.
 */
package bca.mbb.mbbcommonlib.user_detail;

import java.io.Serializable;

public class MenuGroups implements Serializable {
}
