package com.braritec.gdzf.view.user.message;

public class MessageCloseDropdown {
}
