/*
 * Operation kinds; both list activities test only OptType_Delete_DB, which selects local loading
 * and deletion.
 */
package com.common.view;

import java.io.Serializable;

public enum OptTypeEnum implements Serializable {
    OptType_Unknown, // 0
    OptType_Add_DB, // 1
    OptType_Update_DB, // 2
    OptType_Delete_DB, // 3
    OptType_Add_Http, // 4
    OptType_Update_Http, // 5
    OptType_Delete_Http// 6
}
