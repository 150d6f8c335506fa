/*
 * Declares one callback method that receives a single CardsInfo object.
 */
package code.com.handyman.interfaces;

import code.com.handyman.model.CardsInfo;

public interface Oncreditsselected {
    public void getcardsinfo(CardsInfo cardsInfo);
}
