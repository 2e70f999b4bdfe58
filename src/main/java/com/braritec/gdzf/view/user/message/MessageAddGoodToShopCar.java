package com.braritec.gdzf.view.user.message;

/**
 * Posted after a good is put into the car or an order is paid or bought again, so the shop car reloads. It carries no data.
 */
public class MessageAddGoodToShopCar {
}
