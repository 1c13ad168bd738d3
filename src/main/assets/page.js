// Fills the page text; PrivacyActivity calls these once the page has loaded.
function t(i,v){var e=document.getElementById(i);if(e)e.textContent=v}
function setCompany(n){t("company",n)}
function textModify(n){t("appName",n)}
function setVipContent(s){t("vipContent",s)}
function setNotice(s){t("notice",s)}
function setQQ(s){t("qq",s)}
