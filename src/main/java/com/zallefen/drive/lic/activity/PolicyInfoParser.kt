package com.zallefen.drive.lic.activity

import com.zallefen.drive.lic.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.parse.d_2

class PolicyInfoParser : d_2<PolicyInfoModel>()
