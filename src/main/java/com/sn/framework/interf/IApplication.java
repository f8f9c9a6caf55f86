/*
 * Declares service access, app exit, logout and server start/stop operations.
 */
package com.sn.framework.interf;

import com.sn.nh.service.NHService;

public interface IApplication {

    NHService getService();

    void exitApp();

    void logout();

    void startServer();

    void stopServer();

}
