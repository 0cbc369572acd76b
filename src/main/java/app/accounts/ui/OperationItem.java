package app.accounts.ui;

/**
 * One row of the list screens (OperationsAdapter, OperAdapter). Each constructor is one row
 * layout; it fills the fields the matching view type and its listeners read. Several screens read
 * the same value under their own name, so a constructor may set one value into more than one
 * field. Fields a layout does not use stay "".
 */
public final class OperationItem {
    // operations log (OperAdapter types 1 and 22, TRQuery rows)
    public String number = "", operationNo = "", operNo = "", offerName = "", operationType = "", time = "",
            description = "", category = "", note = "", state = "", status = "", phone = "", subscriber = "",
            subscriberNo = "", bankOperationNo = "", reference = "", bankBalance = "", channel = "",
            appBalance = "", balance = "", cardNumber = "", cardInfo = "", failureMessage = "", failReason = "";
    /** "خصم" or "إيداع"; "" when the row does not say (OperAdapter's type 1 reads it unchecked). */
    public String movementType = "";
    public String operNumber = "", operType = "", operDate = "", operOfferType = "", operAmount = "",
            operState = "", operNote = "", operKind = "";

    // ledger rows (types 13-16, 19, 21) and their listeners
    public String name = "", amount = "", date = "", type = "", icon = "", details = "", currency = "",
            currencyOid = "", transGuid = "", accountGuid = "", customerName = "", customerAmount = "",
            dateOrType = "", stateCode = "", detailText = "", operationNumber = "", userName = "", userId = "",
            userPhone = "";

    // balances and currencies (types 2, 5, 17)
    public String displayText = "", currencyData = "", currencyId = "";
    private String code = "", selectedCode = "", currencyTitle = "", currencyCode = "";

    // users, trades, SIM clients, exchange prices (types 4-7, 18)
    public String oid = "", mobileNo = "", commercialName = "";
    public String valueA = "", valueB = "", valueC = "", valueD = "", valueX = "", valueY = "", valueZ = "";
    private String clientId = "", clientNumber = "", serialNoOper = "";

    // services of an operator (type 9)
    public int radioCount;
    public String radioLabel = "", radioPrefix = "", radioCode = "", offerCode = "", serviceName = "";

    // channels (type 10)
    public String id = "", title = "", province = "", governorate = "", address = "";
    public int hasImage;

    // pending orders (types 11 and 12)
    public String operName = "", categoryName = "", catAmount = "", customerNumber = "", uimNumber = "",
            transName = "", categoryLabel = "", amountText = "", orderId = "", transferCode = "",
            formattedAmount = "";
    private String providerName = "", subscriberName = "", cardNum = "", dateText = "", remitNumber = "",
            provider2 = "", cardNo = "", userNameDetail = "", requestDate = "", transferNumber = "",
            transferCompany = "", transferAmount = "", senderName = "", senderNumber = "", transferPurpose = "",
            cardType = "", issueDate = "", subscriberName2 = "", contractNumber = "", numberType = "",
            categoryCode = "";

    /** Balance (GetMyAccBal: currency, balance, currency OID) or currency choice (selected OID, name, OID). */
    public OperationItem(String selected, String text, String currencyOid) {
        this.selectedCode = selected;
        this.displayText = text;
        // The ledger keeps currencies by OID ("1" is the local one), so the choice is the OID.
        this.code = this.currencyId = this.currencyData = currencyOid;
    }

    /** Ledger group or currency: GUID, name, account count, "1" group / "2" currency. */
    public OperationItem(String guid, String label, String count, String kind) {
        this.name = guid;
        this.amount = this.customerAmount = label;
        this.stateCode = count;
        this.date = kind;
    }

    /** Financial confirmation (GETFINCONF): operation id, name, amount, creditor, note. */
    public OperationItem(String opId, String title, String amount, String creditor, String note) {
        this.name = opId;
        this.customerAmount = title;
        this.dateOrType = amount;
        this.stateCode = creditor;
        this.detailText = note;
    }

    /**
     * User, trade, client or exchange row of six fields: oid, id, name, phone, company, extra.
     * Exchange rows bring CurrencyOID, CurrencyName, CurrencyCode, SellPrice, BuyPrice, Status.
     */
    public OperationItem(String a, String b, String c, String d, String e, String f) {
        this.oid = this.valueY = this.clientId = a;
        this.userId = this.valueX = this.currencyTitle = b;
        this.valueZ = this.clientNumber = this.currencyCode = c;
        this.mobileNo = this.valueA = d;
        this.commercialName = this.valueB = e;
        this.valueC = this.serialNoOper = f;
    }

    /** SIM client with UIMs: id, name, UIM count, number, company, UIM type, serial. */
    public OperationItem(String a, String b, String c, String d, String e, String f, String g) {
        this.valueX = this.clientId = a;
        this.valueY = b;
        this.valueA = c;
        this.valueB = this.clientNumber = d;
        this.valueC = e;
        this.valueD = f;
        this.valueZ = this.serialNoOper = g;
    }

    /** Channel: id, name, address, province text, governorate text, 1 when it has an image. */
    public OperationItem(String id, String title, String address, String province, String governorate, int hasImage) {
        this.id = this.number = id;
        this.title = this.name = title;
        this.address = address;
        this.province = province;
        this.governorate = governorate;
        this.hasImage = hasImage;
    }

    /** Service of an operator: amount type, service count, TransactionOID, name, minimum, operator name, operator oid. */
    public OperationItem(int amountType, int count, String transactionOid, String transactionName, String minimum,
                         String operatorName, String operatorOid) {
        this.amount = String.valueOf(amountType);
        this.radioCount = count;
        this.offerCode = transactionOid;
        this.serviceName = this.radioLabel = transactionName;
        this.category = minimum;
        this.radioPrefix = operatorName;
        this.radioCode = operatorOid;
    }

    /**
     * Ledger entry (DataHelper.queryDetails): GUID, amount, type "1" for him / "2" on him, date,
     * notes, account name, currency name, account GUID, currency GUID. The last argument is the
     * caller's row kind and is not kept.
     */
    public OperationItem(String guid, String amount, String type, String date, String notes, String accountName,
                         String currencyName, String accountGuid, String currencyGuid, int rowKind) {
        this.transGuid = guid;
        this.amount = this.customerAmount = amount;
        this.type = this.icon = this.stateCode = type;
        this.date = this.dateOrType = date;
        this.details = this.detailText = notes;
        this.name = this.customerName = accountName;
        this.currency = currencyName;
        this.accountGuid = accountGuid;
        this.currencyOid = currencyGuid;
    }

    /**
     * Pending order (GETManualOps): oid, service name, category name, amount, subscriber, SIM
     * number, provider, subscriber name, card number, user name, date.
     */
    public OperationItem(String oid, String service, String category, String amount, String subscriber,
                         String simNumber, String provider, String subscriberName, String cardNum, String userName,
                         String date) {
        this.oid = oid;
        this.operName = this.title = service;
        this.categoryName = category;
        this.catAmount = amount;
        this.customerNumber = subscriber;
        this.uimNumber = simNumber;
        this.providerName = provider;
        this.subscriberName = subscriberName;
        this.cardNum = cardNum;
        this.userName = userName;
        this.dateText = date;
    }

    /**
     * Operation of the log (TRQuery row): number text, account text, type/time, date text,
     * category or amount text, amount, note text, status text, subscriber, bank operation number,
     * bank balance, app balance, card number.
     */
    public OperationItem(String number, String account, String type, String date, String category, String amount,
                         String note, String status, String subscriber, String bankOperationNo, String bankBalance,
                         String appBalance, String cardNumber) {
        this.number = this.operationNo = this.operNo = this.operNumber = number;
        this.offerName = this.operOfferType = account;
        this.operationType = this.time = this.description = this.operType = type;
        this.date = this.operDate = date;
        this.category = category;
        this.amount = this.operAmount = amount;
        this.note = this.operNote = note;
        // The status text carries the failure reason when the operation failed.
        this.state = this.status = this.operState = this.failureMessage = this.failReason = status;
        this.phone = this.subscriber = this.subscriberNo = subscriber;
        this.bankOperationNo = this.reference = bankOperationNo;
        this.bankBalance = this.channel = bankBalance;
        this.appBalance = this.balance = appBalance;
        this.cardNumber = this.cardInfo = cardNumber;
    }

    /**
     * Order details (ManualOpsReserve): order id, then the 23 detail fields in display order, then
     * the order's TransactionOID (which picks the inputs the executor fills in).
     */
    public OperationItem(String orderId, String transName, String categoryLabel, String amount, String customerNumber,
                         String remitNumber, String provider2, String customerName, String cardNo,
                         String userNameDetail, String requestDate, String note, String transferNumber,
                         String transferCompany, String transferAmount, String senderName, String senderNumber,
                         String transferPurpose, String cardType, String cardNumber, String issueDate,
                         String subscriberName2, String contractNumber, String numberType, String transactionOid) {
        this.orderId = this.transferCode = orderId;
        this.transName = transName;
        this.categoryLabel = categoryLabel;
        this.amountText = amount;
        this.customerNumber = customerNumber;
        this.remitNumber = remitNumber;
        this.provider2 = provider2;
        this.customerName = customerName;
        this.cardNo = cardNo;
        this.userNameDetail = userNameDetail;
        this.requestDate = requestDate;
        this.note = note;
        this.transferNumber = transferNumber;
        this.transferCompany = transferCompany;
        this.transferAmount = this.formattedAmount = transferAmount;
        this.senderName = senderName;
        this.senderNumber = senderNumber;
        this.transferPurpose = transferPurpose;
        this.cardType = cardType;
        this.cardNumber = cardNumber;
        this.issueDate = issueDate;
        this.subscriberName2 = subscriberName2;
        this.contractNumber = contractNumber;
        this.numberType = numberType;
        this.categoryCode = this.accountGuid = transactionOid;
    }

    public String getStatus() { return state; }
    public String getAmount() { return amountText; }
    public String getPaidAmount() { return amount; }
    public String getCode() { return code; }
    public String getSelectedCode() { return selectedCode; }
    public String getCurrencyTitle() { return currencyTitle; }
    public String getCurrencyCode() { return currencyCode; }
    public String getClientid() { return clientId; }
    public String getClientNumber() { return clientNumber; }
    public String getSerialNoOper() { return serialNoOper; }
    public String getSimNumber() { return uimNumber; }
    public String getProviderName() { return providerName; }
    public String getSubscriberName() { return subscriberName; }
    public String getCardNum() { return cardNum; }
    public String getUserName() { return userName; }
    public String getDateText() { return dateText; }
    public String getCustomerNumber() { return customerNumber; }
    public String getRemitNumber() { return remitNumber; }
    public String getProvider2() { return provider2; }
    public String getCustomerName() { return customerName; }
    public String getCardNo() { return cardNo; }
    public String getUserNameDetail() { return userNameDetail; }
    public String getRequestDate() { return requestDate; }
    public String getNote() { return note; }
    public String getTransferNumber() { return transferNumber; }
    public String getTransferCompany() { return transferCompany; }
    public String getTransferAmount() { return transferAmount; }
    public String getSenderName() { return senderName; }
    public String getSenderNumber() { return senderNumber; }
    public String getTransferPurpose() { return transferPurpose; }
    public String getCardType() { return cardType; }
    public String getCardNumber() { return cardNumber; }
    public String getIssueDate() { return issueDate; }
    public String getSubscriberName2() { return subscriberName2; }
    public String getContractNumber() { return contractNumber; }
    public String getNumberType() { return numberType; }
    public String getCategoryCode() { return categoryCode; }
}
