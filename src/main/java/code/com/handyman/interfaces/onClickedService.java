/*
 * Declares one callback method that receives a single ServiceInfo object.
 */
package code.com.handyman.interfaces;

import code.com.handyman.model.ServiceInfo;

public interface onClickedService {
    public void getservice(ServiceInfo serviceInfo);
}
