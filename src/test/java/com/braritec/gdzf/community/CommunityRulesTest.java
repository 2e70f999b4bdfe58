package com.braritec.gdzf.community;

import org.junit.Test;

/** The rules, branches and error paths the community jobs rest on. */
public class CommunityRulesTest extends CommunityTestBase {

    @Test
    public void placeholder() {
    }
}
