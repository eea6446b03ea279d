/*
 * Concrete pool reading its database settings from the shared PrecisionConfigStore instance; the
 * no-argument constructor gives the READ pool.
 */
package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.ConfigStore;
import com.velvedex.precision.common.PrecisionConfigStore;

public class NcimConnectionPool extends DbConnectionPool {
  
  public ConfigStore getConfigStore() {
    return PrecisionConfigStore.getInstance();
  }
  
  /**
   * Creates the default READ pool without a property postfix.
   */
  public NcimConnectionPool() {
    super();
  }
  
  /**
   * The pool name becomes the property postfix, e.g. ".WRITE".
   */
  public NcimConnectionPool(String poolName) {
    super(poolName);
  }
}
