package com.samsung.android.jalronex.model

import com.google.gson.reflect.TypeToken

/**
 * Gson'un generic liste ayrıştırmasını sağlamak için TypeToken genişletmesi.
 */
class JalroNexItemListType : TypeToken<List<JalroNexItem>>()
