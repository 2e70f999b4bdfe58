/*
 * Empty class with no fields or methods; its type is its only content.
 */
package com.braritec.gdzf.view.user.message;

public class MessageConditionRefresh {

}
