/*
 * Lets RxHttp parse the policy response into PolicyInfoModel for PrivacyActivity.
 */
package com.zallefen.drive.lic.activity

import com.zallefen.drive.lic.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.parse.SimpleParser

class PolicyInfoParser : SimpleParser<PolicyInfoModel>()
