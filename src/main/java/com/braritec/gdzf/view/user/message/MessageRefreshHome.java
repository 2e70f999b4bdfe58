package com.braritec.gdzf.view.user.message;

/**
 * Posted after a contract is adjusted, so the home page reloads. It carries no data.
 */
public class MessageRefreshHome {
}
