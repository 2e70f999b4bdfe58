package com.braritec.gdzf.view.user.message;

/**
 * Posted after an order changes, so the order list reloads. It carries no data.
 */
public class MessageRefreshOrderList {
}
